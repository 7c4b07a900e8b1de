/*
 * Declares RolesPreguntas counts over a string date range, one method taking a role and one taking
 * none.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.data.RolesPreguntas;

import java.util.List;

public interface RolesService {

    public List<RolesPreguntas> obtenerNumeroPreguntasRol(String fechaInicio, String fechaFin, String rol) ;
    public List<RolesPreguntas> obtenerNumeroPreguntasNoRol(String fechaInicio, String fechaFin); 
    
}
