/*
 * Declares one date-ranged query whose reply carries status and body.
 */
package com.obnorio.logic.service;

import org.springframework.http.ResponseEntity;

public interface CarpetaService {

    public ResponseEntity<?> getTematicas(String fechaInicio, String fechaFin);
    
}
