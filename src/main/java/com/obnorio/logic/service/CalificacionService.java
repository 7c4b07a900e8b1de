package com.obnorio.logic.service;

import com.obnorio.logic.model.Calificacion;

import org.springframework.http.ResponseEntity;

public interface CalificacionService {

    /**
     * The date range and the role are strings. The reply carries status and body together.
     */
    public ResponseEntity<?> getCalificaciones(String fechaInit, String fechaEnd, String rol);

    public void saveCalificacion(Calificacion calificacion);
    
}
