/*
 * Repository for Calificacion that tallies rating values for one role within an inclusive date
 * range.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.dto.interf.CalificacionInformativa;
import com.obnorio.logic.model.Calificacion;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CalificacionDAO extends JpaRepository<Calificacion, Long>{
	 /**
	  * The role must match the description exactly, unlike the LIKE used in the other reports.
	  * Each output row is one rating value with its count, and id holds the role id, not a row id.
	  * Example: ratings 5, 5 and 4 give rows (id, 5, 2) and (id, 4, 1).
	  */
	 @Query(value = "SELECT tc.id_rol as id, tc.calificacion as calificacion, COUNT(tc.calificacion) AS frecuencia " +
             "FROM lhia_obnorio.t_calificacion tc " +
             "JOIN lhia_obnorio.t_roles tr ON tr.id_roles = tc.id_rol " +
             "WHERE tc.fecha_registro_calificacion >= :fecha1 " +
             "AND tc.fecha_registro_calificacion <= :fecha2 " +
             "AND tr.descripcion = :rol " +
             "GROUP BY tc.id_rol, tr.descripcion, tc.calificacion", 
        nativeQuery = true)
List<CalificacionInformativa> getCalificacion(@Param("fecha1") LocalDateTime f1, 
                                              @Param("fecha2") LocalDateTime f2, 
                                              @Param("rol") String rol);

}
