/*
 * Stores one question-and-answer exchange through a Spring @Async method. It writes an empty
 * opening conversation entry, then the user prompt and the assistant answer with their token
 * counts, then an activity record. Last, it reports the pair to the training service. Token counts
 * come from a jtokkit encoding that is chosen once, when the bean is built, and shared by every
 * call.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.feignClient.models.ProcesoDTO;
import com.obnorio.feignClient.service.LhiaTrainService;
import com.obnorio.logic.service.ConversacionService;
import com.knuddels.jtokkit.Encodings;
import com.knuddels.jtokkit.api.Encoding;
import com.knuddels.jtokkit.api.EncodingRegistry;
import com.knuddels.jtokkit.api.ModelType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class AsyncTasksService {

    private static final Logger log = LoggerFactory.getLogger(AsyncTasksService.class);

    @Autowired
    private ConversacionService conversacionDAO;
    private EncodingRegistry registry = Encodings.newLazyEncodingRegistry();
    private Encoding encoding = registry.getEncodingForModel(ModelType.CUSHMAN_CODEX);
    @Autowired
    private LhiaTrainService trainingService;

    @Async
    public void procesarConversacionAsync(String identificador,String usuario,String promptCompleto, String pregunta, String answer,String promptSugerencia,String documentVectorial) {

        try {
            // The saves run in this order, and any exception skips everything after it. A failed
            // save therefore means no later rows and no training call; the outer catch only logs
            // it.
            conversacionDAO.guardarConversacion(identificador, usuario, "", "", 0.0, 0, "", "");
            conversacionDAO.guardarConversacion(identificador, usuario, "user", promptCompleto, 0.0, encoding.countTokens(promptCompleto), "", pregunta);
            conversacionDAO.guardarConversacion(identificador, usuario, "assistant", answer, 0.0, encoding.countTokens(answer), "", "");
            conversacionDAO.actividadConversacion(identificador, pregunta, answer,documentVectorial);
            ProcesoDTO proceso = new ProcesoDTO(pregunta, "",answer, false, "TRANSACCIONAL", "procesos@empresa.example");
            // The inner catch keeps a training-service failure away from the outer handler. Such a
            // failure is printed as a stack trace and is not logged as a save error.
            try {

                ResponseEntity<String> response = trainingService.crearNuevoProcesoBotpress(proceso);
                log.info("Response: " + response);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            log.error("ERROR AL GUARDAR WITH ANSWER", e);
        }
    }

}
