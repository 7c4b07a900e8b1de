/*
 * REST endpoints under /calificacion that store ratings. One endpoint saves a Calificacion object
 * sent as JSON. Two form-encoded endpoints, open only to the user role, pass question, answer,
 * expected answer and score to CalificacionPreguntaService and return its response as is.
 */
package com.obnorio.logic.controller;

import com.obnorio.logic.model.Calificacion;
import com.obnorio.logic.service.CalificacionPreguntaService;
import com.obnorio.logic.service.CalificacionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("calificacion")
@CrossOrigin("*")
public class CalificacionController {

	private static final Logger log = LoggerFactory.getLogger(CalificacionController.class);

	/**
	 * Service beans, despite the DAO suffix in the field names.
	 */
	@Autowired
	private CalificacionService calificacionDAO;
	
	@Autowired
	private CalificacionPreguntaService calificacionPreguntaDAO;

	/**
	 * Saves the rating and answers 200 with the fixed text "correo generado".
	 */
	@PostMapping("/generar_calificacion")
	public ResponseEntity<?> generarCalificacion(@RequestBody Calificacion calificacion) {
		try {
			calificacionDAO.saveCalificacion(calificacion);
			return ResponseEntity.ok("correo generado");
		} catch (Exception e) {
			log.error("error de api: {}", e.getMessage());
		}
		return ResponseEntity.internalServerError().build();
	}
	
	/**
	 * Parameters come from an application/x-www-form-urlencoded body, and all five are required.
	 * Callers without the user role are rejected before the method runs.
	 */
	@PostMapping(value ="/servicio/calificacion", consumes = "application/x-www-form-urlencoded")
	@PreAuthorize("hasRole('user')")
    public ResponseEntity<?> guardarCalificacion(@RequestParam String identificador, @RequestParam String calificacion, 
    		@RequestParam String pregunta, @RequestParam String respuesta, @RequestParam String respuestaEsperada) {
        return calificacionPreguntaDAO.guardarCalificacion(identificador, calificacion, pregunta, respuesta, respuestaEsperada);
    }
	
	@PostMapping(value ="/servicio/calificacionbyUser", consumes = "application/x-www-form-urlencoded")
	@PreAuthorize("hasRole('user')")
    public ResponseEntity<?> guardarCalificacionbyUser(@RequestParam String usuario, @RequestParam String calificacion, 
    		@RequestParam String pregunta, @RequestParam String respuesta, @RequestParam String respuestaEsperada) {
        // Calls the same service method as the identificador endpoint, passing the user name as
        // the first argument, so the stored record cannot tell which endpoint was used.
        return calificacionPreguntaDAO.guardarCalificacion(usuario, calificacion, pregunta, respuesta, respuestaEsperada);
    }

}
