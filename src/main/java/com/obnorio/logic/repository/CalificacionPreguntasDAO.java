/*
 * Repository for CalificacionPregunta. It offers a rating frequency report filtered by role, sent
 * flag and rating text, a listing of one conversation's ratings, and a listing of ratings
 * containing MALA within a date range.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.data.CalificacionConsumo;
import com.obnorio.logic.model.CalificacionPregunta;

import org.springframework.data.repository.query.Param;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CalificacionPreguntasDAO extends JpaRepository<CalificacionPregunta, Long>{

	/**
	 * The join casts id_conversacion to integer to meet t_conversacion. Both rol and calificacion
	 * are wrapped in % for substring matching. HAVING COUNT(*) > 1 drops rating values seen only
	 * once. The id is a ROW_NUMBER ranking by ascending count that serves as a synthetic key for
	 * the projection.
	 */
	@Query(value = "SELECT tca.calificacion_actualizada AS calificacion, \r\n"
			+ "       COUNT(tca.id_conversacion) AS frecuencia, \r\n"
			+ "       ROW_NUMBER() OVER(ORDER BY COUNT(tca.calificacion_actualizada)) AS id \r\n"
			+ "from lhia_obnorio.t_calificacion_preguntas tca\r\n"
			+ "JOIN lhia_obnorio.t_conversacion tco on cast(tca.id_conversacion as integer)  = tco.id_conversacion\r\n"
			+ "JOIN lhia_obnorio.t_roles tr ON tco.id_roles = tr.id_roles\r\n"
			+ "WHERE CAST(tr.descripcion AS TEXT) like '%' || :rol || '%' and tca.fecha >= :fecha1 "
			+ " and tca.enviado = :enviado "
			+ " and calificacion_actualizada like '%' || :calificacion || '%'\r\n"
			+ "and tca.fecha <= :fecha2 "
			+ " GROUP BY tca.calificacion_actualizada HAVING COUNT(*) > 1 ORDER BY frecuencia asc ", nativeQuery = true)
	public List<CalificacionConsumo> listadoCalificacionFrecuencia(@Param("fecha1") LocalDateTime f1, @Param("fecha2") LocalDateTime f2, @Param("rol")String rol,@Param("enviado")Boolean enviado, @Param("calificacion")String calificacion);

	
	/**
	 * Returns the ratings of one conversation by its numeric id, newest rating id first.
	 */
	@Query("select c from CalificacionPregunta c where c.id_conversacion.idConversacion= :id_conversacion order by c.id_calificacion DESC")
	List<CalificacionPregunta> listadoCalificacionConversacion(@Param("id_conversacion")Long conversacion);
	
	/**
	 * Uses a substring match, so any rating value containing MALA is included; the bounds are
	 * inclusive and results come most recent date first.
	 */
	@Query("select c from CalificacionPregunta c where c.calificacion like '%MALA%' and c.fecha >= :fecha1 and c.fecha <= :fecha2 order by c.fecha DESC")
	List<CalificacionPregunta> listadoCalificacionRespuestasMalas(@Param("fecha1") LocalDateTime f1,@Param("fecha2") LocalDateTime f2);
}
