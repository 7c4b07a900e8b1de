/*
 * Declares the storage and date-ranged reporting contract for AuditAuth records; CoreService hands
 * each audit record it builds to saveAuditable.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.model.AuditAuth;

import org.springframework.http.ResponseEntity;

public interface AuditAuthService {

    public void saveAuditable(AuditAuth auditable);

    public void getAllRegisters();

    public ResponseEntity<?> getSolicitudes(String fechaInicio, String fechaFin);

}
