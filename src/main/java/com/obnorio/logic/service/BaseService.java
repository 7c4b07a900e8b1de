package com.obnorio.logic.service;

import com.obnorio.logic.data.ConversacionUsuario;
import com.obnorio.logic.data.ResponseRobotDocument;

import java.util.List;

public interface BaseService {

    public void generateNumTokens();

    public int obtenerTokens(String texto, String modelo, String pregunta);

    /**
     * This overload also takes prior conversation turns. The shorter overload below omits the
     * history.
     */
    public String preguntaMilvus(String pregunta, String indiceMilvus, String idPregunta, String sesion, List<ConversacionUsuario> conversacionUsuario);

    public String preguntaMilvus(String pregunta, String indiceMilvus, String idPregunta, String sesion);
    
	public ResponseRobotDocument findDocumentsByQuestion(String pregunta, String indiceMilvus, String idPregunta, String sesion); 

    /**
     * Credit amount and term are passed as strings, not numbers.
     */
    public String solicitarCredito(String tipoIdentificacion, String montoCredito, String plazoCredito) ;
}
