/*
 * Lists the folders registered between two dates, which are parsed from strings, using CarpetaDAO.
 * The result is status 200 with the list. Any failure, including a bad date string, gives status
 * 500 with an empty list instead.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.dto.interf.CarpetaInteface;
import com.obnorio.logic.repository.CarpetaDAO;
import com.obnorio.logic.service.CarpetaService;
import com.obnorio.utils.DateUtils;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class CarpetaServiceImpl implements CarpetaService {

    private static final Logger log = LoggerFactory.getLogger(CarpetaServiceImpl.class);
    @Autowired
    private CarpetaDAO carpetaDocDAO;
    @Override
    public ResponseEntity<?> getTematicas(String fecha1, String fecha2) {

        try {
            LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
            LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
            List<CarpetaInteface> carpetas = carpetaDocDAO.findCarpetasByFechaRegistroBetween(date1, date2);
            // The whole list is written to the info log on every call, so the log entry grows with
            // the result size.
            log.info("mostrando respuesta de codigo: " + carpetas);
            return ResponseEntity.ok(carpetas);
        } catch (Exception e) {
            log.error("Error al obtener las calificaciones: ", e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(Collections.emptyList());
        }
    }
}
