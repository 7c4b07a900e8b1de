/*
 * Repository for Actualizaciones that lists update records within an inclusive date range, each
 * joined to its document name and role description and projected onto ActualizacionConsumo.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.data.ActualizacionConsumo;
import com.obnorio.logic.model.Actualizaciones;

import org.springframework.data.repository.query.Param;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ActualizacionesDAO extends JpaRepository<Actualizaciones, Long> {
	
	/**
	 * The inner joins go through t_documento_roles, so a document linked to several roles yields
	 * one row per role, and an update whose document has no role link is left out; newest id
	 * first.
	 */
	@Query(value = "select ta.id_actualizacion,"
	        + "td.nombre as documento, "
	        + "ta.porcentaje, "
	        + "ta.estado,"
	        + "ta.fecha, "
	        + "ta.observacion, "
	        + "tr.descripcion as rol "
	        + "from t_actualizaciones ta, t_documento td, t_documento_roles tdr, t_roles tr where "
	        + "ta.id_documento=td.id_documento and ta.id_documento = tdr.id_documento and ta.fecha >= :fecha1 and ta.fecha <= :fecha2 and tdr.id_roles = tr.id_roles "
	        + "order by ta.id_actualizacion DESC",
	        nativeQuery = true)
	public List<ActualizacionConsumo> listadoActualizaciones(@Param("fecha1")LocalDateTime f1,@Param("fecha2") LocalDateTime f2);
}
