/*
 * Turns exceptions thrown by controllers into HTTP responses. Spring picks the handler whose
 * exception type is closest to the thrown one. CustomException is answered with its own status,
 * other runtime and checked exceptions with 500, both wrapped in an ApiResponse. Requests that
 * match no handler get the front-end index.html page.
 */
package com.obnorio.interceptors;

import com.obnorio.exceptions.CustomException;
import com.obnorio.utils.ApiResponse;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.NoHandlerFoundException;

@RestControllerAdvice
public class GlobalExceptionHandler {

	
	/**
	 * java.util.logging logger, created once for each handler instance rather than held in a
	 * static field.
	 */
	Logger log = Logger.getLogger(GlobalExceptionHandler.class.getName());
	
	/**
	 * Fallback for checked exceptions and any Throwable subtype not matched by a closer handler;
	 * logs the stack trace at SEVERE and sends the exception message with status 500.
	 */
	@ExceptionHandler(Exception.class)
	public ResponseEntity<ApiResponse<Object>> handleGlobalException(Exception ex, WebRequest request) {
		log.log(Level.SEVERE, "Error: ", ex);
		ApiResponse<Object> response = new ApiResponse<>(500, false, false, ex.getMessage(), null);
		return new ResponseEntity<>(response, HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	/**
	 * Closer match than Exception, so unchecked exceptions other than CustomException land here;
	 * the body and status are the same as in the Exception handler.
	 */
	@ExceptionHandler(RuntimeException.class)
	public ResponseEntity<ApiResponse<Object>> handleGlobalException(RuntimeException ex, WebRequest request) {
		log.log(Level.SEVERE, "Error: ", ex);
		ApiResponse<Object> response = new ApiResponse<>(500, false, false, ex.getMessage(), null);
		return new ResponseEntity<>(response, HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	@ExceptionHandler(CustomException.class)
	public ResponseEntity<ApiResponse<Object>> handleGlobalException(CustomException ex, WebRequest request) {
		// The numeric code in the body and the response status both come from the exception, so
		// they always agree; this path does no logging.
		ApiResponse<Object> response = new ApiResponse<>(ex.getHttpStatus().value(), false, false, ex.getMessage(), null);
		return new ResponseEntity<>(response, ex.getHttpStatus());
	}
	
	/**
	 * Serves the single-page front end for unknown paths, so a route handled in the browser still
	 * loads the app; the status is 200, not 404.
	 */
	@ExceptionHandler(NoHandlerFoundException.class)
	public ResponseEntity<byte[]> handleNotFound(NoHandlerFoundException ex) throws IOException {
	    // Cargar el archivo HTML
	    ClassPathResource resource = new ClassPathResource("static/index.html");
	    // Reads the whole file on every miss; if static/index.html is not on the classpath, this
	    // throws IOException out of the handler.
	    byte[] content = resource.getInputStream().readAllBytes();

	    // Configurar la respuesta con el tipo de contenido adecuado
	    HttpHeaders responseHeaders = new HttpHeaders();
	    responseHeaders.setContentType(MediaType.TEXT_HTML);

	    // Retornar el HTML con estado 200 OK
	    return new ResponseEntity<>(content, responseHeaders, HttpStatus.OK);
	}

}
