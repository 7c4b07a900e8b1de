/*
 * Declares three text-reply methods: two take one string and a Double temperature, and one takes a
 * conversation history.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.data.ConversacionUsuario;

import java.util.List;

public interface ChatApiservice {

    public String respondePreguntas(String prompt, Double temp);

    public String respondePreguntasV2(List<ConversacionUsuario> conversacionHistorial);

    public String respondePreguntasV3(String pregunta, Double temp);
        
}
