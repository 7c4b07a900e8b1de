/*
 * Counts questions per role between two dates: one method for a given role description, the other
 * through RolDAO's obtenerNumeroPreguntasNoRol query, which takes no role argument.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.RolesPreguntas;
import com.obnorio.logic.repository.RolDAO;
import com.obnorio.logic.service.RolesService;
import com.obnorio.utils.DateUtils;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RolesServiceImpl implements RolesService {

    @Autowired
    private RolDAO rolDAO;

    @Override
    public List<RolesPreguntas> obtenerNumeroPreguntasRol(String fecha1, String fecha2, String rol) {
        // "2025-01-01" becomes 2025-01-01T00:00, while a value containing T is parsed as a full
        // date-time.
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return rolDAO.obtenerNumeroPreguntasRol(date1, date2, rol);
    }

    @Override
    public List<RolesPreguntas> obtenerNumeroPreguntasNoRol(String fecha1, String fecha2) {
        // Same parsing; a malformed date throws DateTimeParseException before the query runs.
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return rolDAO.obtenerNumeroPreguntasNoRol(date1, date2);
    }
}
