package com.obnorio.logic.service;

import org.springframework.http.ResponseEntity;

public interface CalificacionPreguntaService {

    public ResponseEntity<?> guardarCalificacion(String identificador, String calificacion, String pregunta, String respuesta, String respuestaEsperada);
    /**
     * Takes the same arguments as guardarCalificacion, with the user in place of the identificador,
     * as a separate entry point for ratings submitted by a user.
     */
    public ResponseEntity<?> guardarCalificacionByUser(String usuario, String calificacion, String pregunta, String respuesta, String respuestaEsperada); 
}
