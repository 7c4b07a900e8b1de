/*
 * Records a user's rating of an answer and reports it to the training service. Each public method
 * first looks up a conversation id, then builds a CalificacionPregunta from the inputs. It marks
 * the record as sent when the rating contains BUENA and calls sendQualifyToLhiaTrain with the same
 * flag. Only after that does it save the record. The two methods differ only in the DAO lookup
 * they use. When no conversation is found they return 400 with no body, and they neither save nor
 * report.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.feignClient.models.ProcesoDTO;
import com.obnorio.feignClient.service.LhiaTrainService;
import com.obnorio.logic.model.CalificacionPregunta;
import com.obnorio.logic.model.Conversacion;
import com.obnorio.logic.repository.CalificacionPreguntasDAO;
import com.obnorio.logic.repository.ConversacionDAO;
import com.obnorio.logic.service.AuthenticationService;
import com.obnorio.logic.service.CalificacionPreguntaService;
import com.obnorio.utils.UtilLhia;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class CalificacionPreguntaServiceImpl implements CalificacionPreguntaService {


    private static final Logger log = LoggerFactory.getLogger(CalificacionPreguntaServiceImpl.class);

    @Autowired
    private ConversacionDAO conversacionDAO;
    @Autowired
    private CalificacionPreguntasDAO calificacionPreguntaDAO;
    @Autowired
    private LhiaTrainService trainingService;
    @Autowired
    private AuthenticationService authService;
    @Override
    public ResponseEntity<?> guardarCalificacion(String identificador, String calificacion, String pregunta,
                                                 String respuesta, String respuestaEsperada) {

        // The lookup key here is the identifier, through findIdConversationByUser.
        Optional<Long> idConversacion = conversacionDAO.findIdConversationByUser(identificador);

        if (idConversacion.isPresent()) {
            CalificacionPregunta calificacionModel = new CalificacionPregunta();
            calificacionModel.setId_conversacion(new Conversacion(idConversacion.get()));
            calificacionModel.setCalificacion(calificacion);
            calificacionModel.setFecha(UtilLhia.fechaEcuador());
            // Only the stored record gets the fixed fallback text for an empty question. The
            // training call below gets the original question, which may be empty. A null question
            // throws NullPointerException here.
            calificacionModel.setPregunta(pregunta.isEmpty() ? "respuesta pregunta anterior" : pregunta);
            calificacionModel.setRespuesta(respuesta);
            calificacionModel.setCalificacion_actualizada(calificacion);
            // Matching uses the upper-cased text, so "buena" and "Muy buena" count as good while
            // "Mala" does not. A null rating throws here.
            if (calificacion.toUpperCase().contains("BUENA")) {
                calificacionModel.setEnviado(true);
                // The training call comes before save, so it is made even when the later save
                // fails. The response body is the entity that save returns.
                sendQualifyToLhiaTrain(identificador, calificacion, pregunta, respuesta, true);
            } else {
                calificacionModel.setEnviado(false);
                sendQualifyToLhiaTrain(identificador, calificacion, pregunta, respuesta, false);
            }

            return ResponseEntity.ok(calificacionPreguntaDAO.save(calificacionModel));
        }

        return ResponseEntity.badRequest().build();
    }

    /**
     * Builds a ProcesoDTO from the question, user, answer and correctness flag and posts it. Any
     * exception from the call is printed and swallowed, so the rating flow continues either way.
     */
    @Async
    protected void sendQualifyToLhiaTrain(String usuario,String calificacion,String pregunta,String respuesta,boolean esCorrecto){
        ProcesoDTO proceso = new ProcesoDTO(pregunta, usuario, respuesta, esCorrecto, "TRANSACCIONAL", "procesos@empresa.example");
        try {

            ResponseEntity<String> response = trainingService.crearNuevoProcesoBotpress(proceso);
            log.info("Response: " + response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseEntity<?> guardarCalificacionByUser(String usuario, String calificacion, String pregunta,
                                                       String respuesta, String respuestaEsperada) {
        // Same flow as guardarCalificacion, except the conversation is found by user name through
        // findConversationByUser. That name is also what the training call receives.
        Optional<Long> idConversacion = conversacionDAO.findConversationByUser(usuario);

        if (idConversacion.isPresent()) {
            CalificacionPregunta calificacionModel = new CalificacionPregunta();
            calificacionModel.setId_conversacion(new Conversacion(idConversacion.get()));
            calificacionModel.setCalificacion(calificacion);
            calificacionModel.setFecha(UtilLhia.fechaEcuador());
            calificacionModel.setPregunta(pregunta.isEmpty() ? "respuesta pregunta anterior" : pregunta);
            calificacionModel.setRespuesta(respuesta);
            calificacionModel.setCalificacion_actualizada(calificacion);
            if (calificacion.toUpperCase().contains("BUENA")) {
                calificacionModel.setEnviado(true);
                sendQualifyToLhiaTrain(usuario, calificacion, pregunta, respuesta, true);

            } else {
                calificacionModel.setEnviado(false);
                sendQualifyToLhiaTrain(usuario, calificacion, pregunta, respuesta, false);
            }

            return ResponseEntity.ok(calificacionPreguntaDAO.save(calificacionModel));
        }

        return ResponseEntity.badRequest().build();
    }

}
