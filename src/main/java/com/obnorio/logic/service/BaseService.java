/*
 * Declares the question-answering contract with two preguntaMilvus overloads, a document search
 * returning ResponseRobotDocument, token counting over a string date range and role, and a
 * no-argument token generation step.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.data.ConversacionUsuario;
import com.obnorio.logic.data.ResponseRobotDocument;

import java.util.List;

public interface BaseService {

    public void generateNumTokens();

    public int obtenerTokens(String fecha1, String fecha2, String rol);

    /**
     * The ConversacionUsuario list carries earlier turns; the overload below takes the same
     * arguments without it.
     */
    public String preguntaMilvus(String pregunta, String rol, String identificador, String usuario, List<ConversacionUsuario> conversacionUsuario);

    public String preguntaMilvus(String pregunta, String rol, String identificador, String usuario);
    
	public ResponseRobotDocument findDocumentsByQuestion(String pregunta, String rol, String identificador, String usuario); 

    /**
     * Drafts the reply to a credit request from the person with this name and e-mail.
     */
    public String solicitarCredito(String question, String nombre, String email) ;
}
