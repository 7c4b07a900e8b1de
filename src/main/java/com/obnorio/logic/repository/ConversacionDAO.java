/*
 * Repository for Conversacion. It offers existence checks and lookups by identificador or user,
 * plus a per-role count of distinct conversations that have activity in a date range.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.data.UsuariosConsumo;
import com.obnorio.logic.model.Conversacion;

import org.springframework.data.repository.query.Param;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ConversacionDAO extends JpaRepository<Conversacion, Long> {
	
	public boolean existsByIdentificador(String identificador);

	public Optional<Conversacion> findByIdentificador(String identificador);
	
	/**
	 * Returns only the id, or an empty Optional when no conversation has this identificador; the
	 * parameter name idConversacion binds the identificador string.
	 */
	@Query("SELECT cv.idConversacion FROM Conversacion cv WHERE cv.identificador = :idConversacion")
	public Optional<Long> findIdConversationByUser(@Param("idConversacion") String identificador);

	/**
	 * Selects back the same usuario value it is given when a conversation for it exists, so the
	 * result only signals presence.
	 */
	@Query("SELECT cv.usuario FROM Conversacion cv WHERE cv.usuario = :usuario")
	public Optional<Long> findConversationByUser(String usuario);
	
	/**
	 * Counts distinct conversations per role with at least one activity in the inclusive range,
	 * busiest role first; the inner joins leave out roles with no such activity.
	 */
	@Query(value = "select tr.id_roles AS id, tr.descripcion as rol, count(distinct tc.id_conversacion) as usuarios "
			+ "from t_conversacion tc, t_roles tr, t_actividad ta "
			+ "where tc.id_roles = tr.id_roles "
			+ "and ta.id_conversacion = tc.id_conversacion "
			+ "and ta.fecha >= :fecha1 "
			+ "and ta.fecha <= :fecha2 "
			+ "group by tr.id_roles, tr.descripcion ORDER BY usuarios desc",
			nativeQuery = true)
	public List<UsuariosConsumo> listadoUsuarios(@Param("fecha1")LocalDateTime f1,@Param("fecha2") LocalDateTime f2);
	
  
  
}
