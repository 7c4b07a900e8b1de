/*
 * Repository for CalificacionRespuestaUsuario that reports how often each answer rating was given
 * within a date range by conversations of a role.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.data.CalificacionConsumo;
import com.obnorio.logic.model.CalificacionRespuestaUsuario;

import org.springframework.data.repository.query.Param;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CalificacionRespuestaUsuarioDAO extends JpaRepository<CalificacionRespuestaUsuario, Long>{
	
	/**
	 * Groups by rating, keeps only values seen more than once, and numbers the rows by count to
	 * form id. Results come by frequency descending, and the role matches as a substring through
	 * the conversation's role.
	 */
	@Query(value = "select tc.calificacion as calificacion , COUNT(tc.*) AS frecuencia, ROW_NUMBER() OVER(ORDER BY COUNT(tc.calificacion)) AS id "
			+ "from t_calificacion_respuesta tc, t_conversacion tc2, "
			+ "t_roles tr where tc.id_conversacion = tc2.id_conversacion "
			+ "and tc2.id_roles = tr.id_roles "
			+ "and tr.descripcion like %:rol% "
			+ "and tc.fecha >= :fecha1 "
			+ "and tc.fecha <= :fecha2 "
			+ "GROUP BY tc.calificacion  HAVING COUNT(*) > 1 ORDER BY frecuencia desc", nativeQuery = true)
	public List<CalificacionConsumo> listadoCalificacionRespuestaFrecuencia(@Param("fecha1") LocalDateTime f1, @Param("fecha2") LocalDateTime f2,@Param("rol")String rol);

}
