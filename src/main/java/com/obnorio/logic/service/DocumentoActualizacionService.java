/*
 * Declares a list of ActualizacionConsumo over two string dates and an unfiltered list of
 * DatosEntrenados.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.data.ActualizacionConsumo;
import com.obnorio.logic.model.DatosEntrenados;

import java.util.List;

import org.springframework.web.bind.annotation.RequestParam;

public interface DocumentoActualizacionService {

    public List<ActualizacionConsumo> obtenerActualizaciones(@RequestParam String date, String date2) ;	

    public List<DatosEntrenados> getDocumentosEntrenados();
}
