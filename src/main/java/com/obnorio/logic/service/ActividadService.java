package com.obnorio.logic.service;

import com.obnorio.logic.data.TemasConsumo;
import com.obnorio.logic.model.Actividad;

import java.util.List;

import org.springframework.data.domain.Page;

public interface ActividadService {

    public void guardarConversacion(String usuario, String identificacion, String pregunta, String respuesta);
    public List<TemasConsumo> obtenerTemas(String fecha1, String fecha2, String rol);
    public List<Actividad> listadoActividadCarpetas(Long idCarpeta, String fecha1, String fecha2);
    /**
     * Returns one page of the listing. Page and size arrive as plain ints alongside the date range
     * and the folder.
     */
    public Page<Actividad> listadoPreguntaPaginado(String fecha1, String fecha2, Long idCarpeta, int page, int size);
    
}
