package com.obnorio.logic.service;

import org.springframework.http.ResponseEntity;

public interface CalificacionPreguntaService {

    public ResponseEntity<?> guardarCalificacion(String identificacion, String idConversacion, String calificacion, String observacion, String sesion);
    /**
     * Takes the same arguments as guardarCalificacion, as a separate entry point for ratings
     * submitted by a user.
     */
    public ResponseEntity<?> guardarCalificacionByUser(String identificacion, String idConversacion, String calificacion, String observacion, String sesion); 
}
