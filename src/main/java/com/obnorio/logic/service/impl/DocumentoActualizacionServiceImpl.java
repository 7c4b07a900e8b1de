/*
 * Read-only reporting: document updates within a date range, and the trained documents converted
 * to DatosEntrenados views. Neither method writes anything.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.ActualizacionConsumo;
import com.obnorio.logic.model.DatosEntrenados;
import com.obnorio.logic.repository.ActualizacionesDAO;
import com.obnorio.logic.repository.DocumentoDAO;
import com.obnorio.logic.service.DocumentoActualizacionService;
import com.obnorio.utils.DateUtils;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentoActualizacionServiceImpl implements DocumentoActualizacionService {

    @Autowired
    private ActualizacionesDAO actualizacionesDAO;

    @Autowired
    private DocumentoDAO documentoDAO;

    @Override
    public List<ActualizacionConsumo> obtenerActualizaciones(String fecha1, String fecha2) {
        // Bare dates read as midnight, so "2025-01-01" becomes 2025-01-01T00:00; other formats
        // throw DateTimeParseException.
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return actualizacionesDAO.listadoActualizaciones(date1, date2);
    }

    @Override
    public List<DatosEntrenados> getDocumentosEntrenados() {
        // Maps each trained document one to one; toList gives an unmodifiable list, so callers
        // cannot add to it.
        return documentoDAO.getDocumentosEntrenado().stream().map(DatosEntrenados::from).toList();
    }
}
