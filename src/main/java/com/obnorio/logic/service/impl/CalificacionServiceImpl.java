/*
 * Returns ratings for a date range and role, and saves single ratings, through CalificacionDAO. A
 * failed read becomes status 500 with an empty list, while a failed save is logged and rethrown.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.dto.interf.CalificacionInformativa;
import com.obnorio.logic.model.Calificacion;
import com.obnorio.logic.repository.CalificacionDAO;
import com.obnorio.logic.service.CalificacionService;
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
public class CalificacionServiceImpl implements CalificacionService {

    private static final Logger log = LoggerFactory.getLogger(CalificacionServiceImpl.class);
    @Autowired
    private CalificacionDAO calificacionDAO;
    @Override
    public ResponseEntity<List<CalificacionInformativa>> getCalificaciones(String fecha1, String fecha2,String rol) {
        try {
            // Parsing sits inside the try, so a date string that cannot be parsed gives the 500
            // response instead of an exception.
            LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
            LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
            List<CalificacionInformativa> calificaciones = calificacionDAO.getCalificacion(date1, date2, rol);
            log.info("mostrando respuesta de codigo: " + calificaciones);
            return ResponseEntity.ok(calificaciones);
        } catch (Exception e) {
            log.error("Error al obtener las calificaciones: ", e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(Collections.emptyList());
        }
    }

    @Override
    public void saveCalificacion(Calificacion calificacion) {
        // A null rating makes isEmpty throw before save. The catch logs this at info level and
        // rethrows it, and no row is written.
        try {
          // An empty rating only produces a log line; the record is still saved afterwards.
          if(calificacion.getCalificacion().isEmpty()){
              log.info("Error al guardar la informacion");
          }
          calificacionDAO.save(calificacion);
        }catch (Exception e){
            log.info("Error al guardar la calificacion"+e.getMessage());
            // Rethrowing passes the original exception to the caller. The log line above holds
            // only its message, not the stack trace.
            throw e;
        }
    }
}
