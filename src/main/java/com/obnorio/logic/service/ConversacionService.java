/*
 * Declares how conversations are recorded and read back: two save methods, the second adding
 * session, collection, cost and prompt; a start call replying with a ResponseEntity; a per-user
 * consumption listing over string dates; and an activity record linking a question and answer to a
 * document.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.data.UsuariosConsumo;

import java.util.List;

import org.springframework.http.ResponseEntity;

public interface ConversacionService {

    public void guardarConversacion(String identificador, String usuario, String actor, String mensaje, double score, int tokens, String adicional, String pregunta);
    /**
     * This variant records session, collection, cost, token count and the prompt used.
     */
    public void guardarConversacionV2(String usuario, String identificacion, String pregunta, String respuesta, String sesion, String coleccion, double costo, int tokens, String prompt); 
    public ResponseEntity<?> inicioConversacion(String identificador, String usuario, String rol);
    public List<UsuariosConsumo> obtenerlistadoUsuarios(String fechaInicio, String fechaFin) ;
    public void actividadConversacion(String identificador, String pregunta, String respuesta, String documento);
    
}
