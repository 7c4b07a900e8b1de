/*
 * Turns pairs of date strings into LocalDateTime bounds with DateUtils and passes them to
 * ActividadDAO queries for topic frequencies, folder activity and paged activity. Each query also
 * takes a role, a folder id or a page request. Nothing here catches exceptions, so any failure
 * from parsing or from the DAO reaches the caller unchanged.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.TemasConsumo;
import com.obnorio.logic.model.Actividad;
import com.obnorio.logic.repository.ActividadDAO;
import com.obnorio.logic.service.ActividadService;
import com.obnorio.utils.DateUtils;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ActividadServiceImpl implements ActividadService {

    @Autowired
    private ActividadDAO actividadDAO;

    @Override
    public List<TemasConsumo> obtenerTemas(String fecha1, String fecha2, String rol) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        // The role string goes to the DAO as given, with no checks or changes here.
        return actividadDAO.listadoTemasFrecuencia(date1, date2, rol);
    }

    @Override
    public void guardarConversacion(String pregunta, String idCarpeta, String idconversacion, String respuesta) {

    }

    @Override
    public List<Actividad> listadoActividadCarpetas(Long id, String fecha1, String fecha2) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return actividadDAO.listadoActividadCarpetas(id, date1, date2);
    }

    @Override
    public Page<Actividad> listadoPreguntaPaginado(String fecha1, String fecha2, Long id, int pagina, int filas) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        // PageRequest pages are zero-based, so pagina 2 with filas 10 asks for rows 21 to 30. A
        // negative page or a size below one makes PageRequest.of throw IllegalArgumentException.
        Pageable pageable = PageRequest.of(pagina, filas);
        return actividadDAO.listadoActividadPage(date1, date2, id, pageable);
    }
}
