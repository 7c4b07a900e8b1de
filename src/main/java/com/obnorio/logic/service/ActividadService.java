package com.obnorio.logic.service;

import com.obnorio.logic.data.TemasConsumo;
import com.obnorio.logic.model.Actividad;

import java.util.List;

import org.springframework.data.domain.Page;

public interface ActividadService {

    public void guardarConversacion(String usuario, String identificacion, String pregunta, String respuesta);
    public List<TemasConsumo> obtenerTemas(String identificacion, String tipo, String date);
    public List<Actividad> listadoActividadCarpetas(Long idCarpeta, String identificacion, String tipo);
    /**
     * Returns one page of the listing. Page and size arrive as plain ints alongside the folder and
     * type filters.
     */
    public Page<Actividad> listadoPreguntaPaginado(String identificacion, String tipo, Long idCarpeta, int page, int size);
    
}
