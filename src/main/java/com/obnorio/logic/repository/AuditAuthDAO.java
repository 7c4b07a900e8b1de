/*
 * Repository for AuditAuth that counts audited session actions within a time window and returns
 * them as SolicitudesTransaccional projections.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.dto.interf.SolicitudesTransaccional;
import com.obnorio.logic.model.AuditAuth;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface AuditAuthDAO extends JpaRepository<AuditAuth, Long>{
	
	/**
	 * Groups t_auditable_session rows by accion and maps four known action codes to display
	 * labels, passing any other code through unchanged; BETWEEN includes both ends. Example: three
	 * GET_OTP rows in the window give cantidad 3 with accion SolicitudOTP.
	 */
	@Query(value = "SELECT COUNT(*) AS cantidad, " +
            "CASE " +
            "    WHEN tas.accion = 'GET_OTP' THEN 'SolicitudOTP' " +
            "    WHEN tas.accion = 'VALIDATE_OTP' THEN 'ValidaciónOTP' " +
            "    WHEN tas.accion = 'GET_LAST_MOVEMENTS' THEN 'Movimientos' " +
            "    WHEN tas.accion = 'DISABLE_USER' THEN 'Bloqueos' " +
            "    ELSE tas.accion " +
            "END AS accion " +
            "FROM t_auditable_session tas " +
            "WHERE tas.fecha_registro BETWEEN :fechaInicio AND :fechaFin " +
            "GROUP BY tas.accion", 
            nativeQuery = true)
	List<SolicitudesTransaccional> findSolictudesTransaccional(@Param("fechaInicio") LocalDateTime fechaInicio,@Param("fechaFin") LocalDateTime fechaFin);
}
