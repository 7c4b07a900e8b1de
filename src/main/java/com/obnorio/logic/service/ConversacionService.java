package com.obnorio.logic.service;

import com.obnorio.logic.data.UsuariosConsumo;

import java.util.List;

import org.springframework.http.ResponseEntity;

public interface ConversacionService {

    public void guardarConversacion(String usuario, String identificacion, String pregunta, String respuesta, double temperatura, int maxTokens, String saludo, String sessionId);
    /**
     * This variant records session, collection, cost, token count and the prompt used, instead of
     * temperature and greeting.
     */
    public void guardarConversacionV2(String usuario, String identificacion, String pregunta, String respuesta, String sesion, String coleccion, double costo, int tokens, String prompt); 
    public ResponseEntity<?> inicioConversacion(String sessionId, String usuario, String identificacion);
    public List<UsuariosConsumo> obtenerlistadoUsuarios(String fechaInicio, String fechaFin) ;
    public void actividadConversacion(String sessionId, String encuesta, String tipoAtencion, String decision);
    
}
