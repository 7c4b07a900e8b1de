/*
 * Serves image files from a fixed directory on disk and relays email requests to BaseService.
 * getImage resolves the requested name against the base directory, refuses any path that leaves
 * it, and sets the content type from the file extension. generarCorreo passes the question, name
 * and email from the request to the service and returns its text.
 */
package com.obnorio.logic.controller;

import com.obnorio.logic.model.EnvioCorreo;
import com.obnorio.logic.service.BaseService;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("complements")
@CrossOrigin("*")
public class ComplementsController {

    private static final Logger log = LoggerFactory.getLogger(ComplementsController.class);

    /**
     * Root directory for served files; every resolved path must stay inside it.
     */
    private static final String BASE_DIR = "/url";
    
    @Autowired
	private BaseService baseService;

    /**
     * Returns the file as a streamed Resource with 200, or 404 when the path escapes the base, the
     * file does not exist, or it cannot be read.
     */
    @GetMapping("/{nombreImagen}")
    public ResponseEntity<Resource> getImage(@PathVariable String nombreImagen) throws IOException {
        // Resolver la ruta completa del archivo
        Path basePath = Paths.get(BASE_DIR).toAbsolutePath().normalize();
        // normalize() collapses "." and ".." segments, so "../etc/passwd" becomes a path outside
        // basePath and fails the check below.
        Path imagePath = basePath.resolve(nombreImagen).normalize();

        // La ruta resuelta debe permanecer dentro del directorio base
        if (!imagePath.startsWith(basePath)) {
            // An escaping path gets the same 404 as a missing file.
            return ResponseEntity.notFound().build();
        }

        // Cargar el recurso desde el sistema de archivos
        Resource resource = new UrlResource(imagePath.toUri());

        // Verificar si el recurso existe y es accesible
        if (resource.exists() && resource.isReadable()) {
            HttpHeaders headers = new HttpHeaders();

            // Obtener la extensión del archivo para determinar el MediaType
            String[] filenameParts = nombreImagen.split("\\.");
            // A name with no dot, such as "README", splits into a single piece and takes the else
            // branch with application/octet-stream.
            if (filenameParts.length > 1) {
                String fileExtension = filenameParts[filenameParts.length - 1].toLowerCase();

                // Mapeo de extensiones a MediaType
                Map<String, MediaType> extensionToMediaType = new HashMap<>();
                extensionToMediaType.put("jpg", MediaType.IMAGE_JPEG);
                extensionToMediaType.put("jpeg", MediaType.IMAGE_JPEG);
                extensionToMediaType.put("png", MediaType.IMAGE_PNG);
                extensionToMediaType.put("gif", MediaType.IMAGE_GIF);

                // Obtener el MediaType basado en la extensión
                MediaType mediaType = extensionToMediaType.getOrDefault(fileExtension, MediaType.APPLICATION_OCTET_STREAM);
                headers.setContentType(mediaType);
            } else {
                // Si no tiene extensión, usar MediaType genérico
                headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
            }

            // Devolver la respuesta con la imagen
            return ResponseEntity.ok()
                    .headers(headers)
                    .body(resource);
        } else {
            // Si la imagen no está accesible, devolver 404
            return ResponseEntity.notFound().build();
        }
    }

    /**
     * Passes question, nombre and email to solicitarCredito and returns its string with 200; on
     * any exception, logs only the message and returns an empty 500.
     */
    @PostMapping("/generar_correo")
    public ResponseEntity<?> generarCorreo(@RequestBody EnvioCorreo variables) {
        try {
            // Logs the whole request object through its toString, including the email address.
            log.info("Recibe las variables controlador {}", variables);
            String respuesta = baseService.solicitarCredito(
                variables.getQuestion(), 
                variables.getNombre(), 
                variables.getEmail()
            );
            return ResponseEntity.ok(respuesta);
        } catch (Exception e) {
            log.error("error de api: {}", e.getMessage());
        }
        return ResponseEntity.internalServerError().build();
    }


}
