/*
 * Repository for ConversacionDetalle that sums token usage over a date range, overall or per role,
 * and fetches the latest detail entries of a conversation.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.model.ConversacionDetalle;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ConversacionDetalleDAO extends JpaRepository<ConversacionDetalle, Long> {

	/**
	 * The sum comes back as a String, and SQL SUM yields null when no rows fall in the range, so
	 * callers get null rather than 0.
	 */
	@Query(value = "select sum(cd.tokens) from t_conversacion_detalle cd "
			+ "where cd.fecha >= :fecha1 and cd.fecha <= :fecha2",
			nativeQuery = true)
	String obtenerTokens(@Param("fecha1")LocalDateTime f1, @Param("fecha2") LocalDateTime f2);
	
	
	/**
	 * Role-filtered overload: it excludes conversation 178 and matches the role description as a
	 * substring.
	 */
	@Query("select sum(cd.tokens) from ConversacionDetalle cd, Conversacion c, Role r "
			+ "where cd.fecha >= :fecha1 and cd.fecha <= :fecha2 and cd.conversacion.idConversacion not in (178) and cd.conversacion.idConversacion = c.idConversacion and r.id = c.roles.id and r.descripcion like %:rol%")
	String obtenerTokens(@Param("fecha1") LocalDateTime f1, @Param("fecha2") LocalDateTime f2, @Param("rol")String rol);
	
	
	/**
	 * Returns at most five detail entries for the identificador, newest detail id first.
	 */
	@Query("select cd from ConversacionDetalle cd where cd.conversacion.identificador = :identificador order by cd.idConversacionDetalle DESC limit 5")
	List<ConversacionDetalle> obtenerConversacion(@Param("identificador") String identificador);
	
}
