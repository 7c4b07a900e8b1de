/*
 * Chat question endpoints under /obnorio. Questions go to BaseService, either as a document search
 * or as a Milvus-backed answer, and the answer text comes back in RespuestaRobot. There are also
 * three fixed greeting endpoints and a trigger that builds embeddings for document sections. Only
 * the chat and question endpoints carry a role check.
 */
package com.obnorio.logic.controller;

import com.obnorio.logic.data.ClienteConsumo;
import com.obnorio.logic.data.ResponseRobotDocument;
import com.obnorio.logic.data.RespuestaRobot;
import com.obnorio.logic.model.RequestBodyChat;
import com.obnorio.logic.service.BaseService;
import com.obnorio.logic.service.SeccionDocumentoService;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("obnorio")
public class QuestionController {

    private static final Logger log = LoggerFactory.getLogger(QuestionController.class);


    @Autowired
    private BaseService obnorioRepository;


    @Autowired
    private SeccionDocumentoService seccionDocumentoService;

    @GetMapping("/anonimo")
    public String saludo1(){
        return "Hola anonimo";
    }

    @GetMapping("/admin")
    public String saludo2(){
        return "Hola admin";
    }

    @GetMapping("/user")
    public String saludo3(){
        return "Hola user";
    }

    /**
     * Requires the user role; passes message, description, identifier and user to the document
     * search and returns its result.
     */
    @PostMapping("/chat-obnorio")
    @CrossOrigin
    @PreAuthorize("hasRole('user')")
    public ResponseRobotDocument getAnswer(@RequestBody RequestBodyChat cliente) {
        return obnorioRepository.findDocumentsByQuestion(cliente.getMessage(), cliente.getDescripcion(), cliente.getIdentificador(), cliente.getUsuario());
    }

    /**
     * The consumes value includes the charset, so Spring matches it against the request's
     * Content-Type, parameters included.
     */
    @PostMapping(value = "/questionV3", consumes = "application/json; charset=UTF-8")
    @CrossOrigin
    @PreAuthorize("hasRole('user')")
    public RespuestaRobot getProductMilvus(@RequestBody ClienteConsumo cliente) {
        RespuestaRobot robot = new RespuestaRobot();
        // Four-argument call with no conversation history; the plain answer string is wrapped so
        // the response is a JSON object.
        String answer = obnorioRepository.preguntaMilvus(cliente.getQuestion(), cliente.getDescripcion(), cliente.getIdentificador(), cliente.getUsuario());
        robot.setRespuesta(answer);
        System.out.println("response");
        return robot;
    }

    /**
     * GET with a side effect: it generates embeddings for all document sections in the request
     * thread, has no role check, and sends back an empty body.
     */
    @GetMapping("/generaEmb")
    @CrossOrigin
    public void generaEmb() {
        seccionDocumentoService.generateEmbeddingsForSections();
    }

    @PostMapping(value = "/questionV5", consumes = "application/json")
    @CrossOrigin(origins = "*", allowedHeaders = "*")
    @PreAuthorize("hasRole('user')")
    public CompletableFuture<RespuestaRobot> getProductMilvusColaborador(@RequestBody ClienteConsumo cliente) {
        // supplyAsync with no executor runs on the common ForkJoinPool, freeing the request
        // thread; Spring MVC writes the response when the future completes.
        return CompletableFuture.supplyAsync(() -> {
            RespuestaRobot robot = new RespuestaRobot();
            // Unlike questionV3, this call passes lstConversation, so the answer can use earlier
            // turns of the conversation.
            String answer = obnorioRepository.preguntaMilvus(cliente.getQuestion(), cliente.getDescripcion(), cliente.getIdentificador(), cliente.getUsuario(), cliente.getLstConversation());
            robot.setRespuesta(answer);
            return robot;
        });
    }


}
