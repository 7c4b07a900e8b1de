/*
 * Reports how often each rating appears for questions and for user answers over a date range,
 * stores a user's rating of a conversation, and flags poorly rated answers as sent. Every report
 * first turns its two date strings into LocalDateTime through DateUtils. Conversations are found
 * by identificador and linked by id only.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.CalificacionConsumo;
import com.obnorio.logic.data.Gobernanza;
import com.obnorio.logic.model.CalificacionPregunta;
import com.obnorio.logic.model.CalificacionRespuestaUsuario;
import com.obnorio.logic.model.Conversacion;
import com.obnorio.logic.repository.CalificacionPreguntasDAO;
import com.obnorio.logic.repository.CalificacionRespuestaUsuarioDAO;
import com.obnorio.logic.repository.ConversacionDAO;
import com.obnorio.logic.service.GobernanzaService;
import com.obnorio.utils.DateUtils;
import com.obnorio.utils.UtilLhia;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class GobernanzaServiceImpl implements GobernanzaService {

    @Autowired
    private CalificacionPreguntasDAO calificacionPreguntasDAO;

    @Autowired
    private CalificacionRespuestaUsuarioDAO calificacionRespuestaUsuarioDAO;

    @Autowired
    private ConversacionDAO conversacionDAO;

    /**
     * Frequencies of the ratings already sent, of every rating text.
     */
    @Override
    public List<Gobernanza> obtenerGovernanza(String fecha1, String fecha2, String rol) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        // Each frequency row becomes a Gobernanza; the id is narrowed to int, so only values up to
        // 2147483647 pass through unchanged.
        return calificacionPreguntasDAO.listadoCalificacionFrecuencia(date1, date2, rol, true, "").stream()
                .map(c -> new Gobernanza(c.getId().intValue(), c.getCalificacion(), c.getFrecuencia()))
                .toList();
    }

    @Override
    public List<CalificacionPregunta> obtenerCalificacionesRespuestasMalas(String fecha1, String fecha2) {
        // A bare date reads as midnight, so an end date without a time ends the range at the start
        // of that day.
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return calificacionPreguntasDAO.listadoCalificacionRespuestasMalas(date1, date2);
    }

    /**
     * Answers 400 with no body when no conversation has this identificador.
     */
    @Override
    public ResponseEntity<?> guardarCalificacionRespuestaUsuario(String identificador, String calificacion) {
        // Only the conversation's id is fetched, not the entity.
        Optional<Long> idConversacion = conversacionDAO.findIdConversationByUser(identificador);
        if (idConversacion.isPresent()) {
            CalificacionRespuestaUsuario calificacionModel = new CalificacionRespuestaUsuario();
            // A Conversacion holding just the id is enough for the saved rating's foreign key.
            calificacionModel.setId_conversacion(new Conversacion(idConversacion.get()));
            calificacionModel.setCalificacion(calificacion);
            // Stamped with the current Ecuador time, the same clock other stored dates here use.
            calificacionModel.setFecha(UtilLhia.fechaEcuador());
            // The saved rating, with its new id, is the response body.
            return ResponseEntity.ok(calificacionRespuestaUsuarioDAO.save(calificacionModel));
        }
        return ResponseEntity.badRequest().build();
    }

    @Override
    public List<CalificacionConsumo> obtenerCalificacionesRespuestaUsuario(String fecha1, String fecha2, String rol) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return calificacionRespuestaUsuarioDAO.listadoCalificacionRespuestaFrecuencia(date1, date2, rol);
    }

    /**
     * Marks the rating as sent; 404 with no body when there is no rating with this id.
     */
    @Override
    public ResponseEntity<CalificacionPregunta> actualizarEnviadoCalificacionesMalas(Long id) {
        return calificacionPreguntasDAO.findById(id)
                .map(calificacion -> {
                    // Setting the flag is idempotent: a second call saves the row again with the
                    // same value.
                    calificacion.setEnviado(true);
                    return ResponseEntity.ok(calificacionPreguntasDAO.save(calificacion));
                })
                .orElse(ResponseEntity.notFound().build());
    }
}
