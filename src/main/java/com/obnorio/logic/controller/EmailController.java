/*
 * Stores an Email record sent as JSON through EmailService. Any failure is caught in the
 * controller, logged by message, and answered with an empty 500, so it never reaches
 * GlobalExceptionHandler.
 */
package com.obnorio.logic.controller;

import com.obnorio.logic.model.Email;
import com.obnorio.logic.service.EmailService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("email")
@CrossOrigin("*")
public class EmailController {

	private static final Logger log = LoggerFactory.getLogger(EmailController.class);

	@Autowired
	private EmailService emailDAO;

	/**
	 * Returns 200 with the fixed text "correo guardado" once createEmail returns without throwing.
	 */
	@PostMapping("/registrar-email")
    public ResponseEntity<?> registrarEmail(@RequestBody Email email) {
        try {
            emailDAO.createEmail(email);
            return ResponseEntity.ok("correo guardado");
        } catch (Exception e) {
            log.error("error de api: {}", e.getMessage());
        }
        return ResponseEntity.internalServerError().build();
    }

}
