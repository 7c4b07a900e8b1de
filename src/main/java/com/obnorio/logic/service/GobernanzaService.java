/*
 * Declares rating queries over string date ranges, some also filtered by role, plus two writes:
 * saving a rating against an answer id and updating one CalificacionPregunta by id.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.data.CalificacionConsumo;
import com.obnorio.logic.data.Gobernanza;
import com.obnorio.logic.model.CalificacionPregunta;

import java.util.List;

import org.springframework.http.ResponseEntity;

public interface GobernanzaService {

    public List<Gobernanza> obtenerGovernanza(String fechaInicio, String fechaFinal, String rol) ;
    public List<CalificacionPregunta> obtenerCalificacionesRespuestasMalas(String fechaInicial, String fechaFinal); 
    public ResponseEntity<?> guardarCalificacionRespuestaUsuario(String idRespuesta, String calificacion);
    public List<CalificacionConsumo> obtenerCalificacionesRespuestaUsuario(String fechaInicial, String fechaFinal, String rol);
    /**
     * Unlike the other write, the reply is typed to the updated CalificacionPregunta rather than a
     * wildcard.
     */
    public ResponseEntity<CalificacionPregunta> actualizarEnviadoCalificacionesMalas(Long id);
}
