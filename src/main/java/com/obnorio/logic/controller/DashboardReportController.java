/*
 * Read-only dashboard and report endpoints under /report, plus a few actions. Every handler passes
 * its request parameters, mostly a date range fecha1/fecha2 and an optional role, straight to one
 * service and returns the service result unchanged, whether a list, a page, an int or a
 * ResponseEntity. No method here validates or converts the dates; the services get them as
 * strings.
 */
package com.obnorio.logic.controller;

import com.obnorio.logic.data.ActualizacionConsumo;
import com.obnorio.logic.data.CalificacionConsumo;
import com.obnorio.logic.data.Gobernanza;
import com.obnorio.logic.data.RolesPreguntas;
import com.obnorio.logic.data.TemasConsumo;
import com.obnorio.logic.data.UsuariosConsumo;
import com.obnorio.logic.model.Actividad;
import com.obnorio.logic.model.CalificacionPregunta;
import com.obnorio.logic.model.DatosEntrenados;
import com.obnorio.logic.model.Email;
import com.obnorio.logic.service.ActividadService;
import com.obnorio.logic.service.AuditAuthService;
import com.obnorio.logic.service.BaseService;
import com.obnorio.logic.service.CalificacionService;
import com.obnorio.logic.service.ConversacionService;
import com.obnorio.logic.service.DocumentoActualizacionService;
import com.obnorio.logic.service.EmailService;
import com.obnorio.logic.service.GobernanzaService;
import com.obnorio.logic.service.RolesService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("report")
@CrossOrigin("*")
public class DashboardReportController {

	private static final Logger log = LoggerFactory.getLogger(DashboardReportController.class);

	/**
	 * Holds the BaseService bean; the name says repository, but it is the service.
	 */
	@Autowired
	private BaseService obnorioRepository;

	@Autowired
	private CalificacionService calificacionDAO;

	@Autowired
	private RolesService rolesDAO;

	@Autowired
	private AuditAuthService auditDAO;

	@Autowired
	private ActividadService actividadDAO;

	@Autowired
	private EmailService emailDAO;

	@Autowired
	private ConversacionService conversacionDAO;
	
	/**
	 * DocumentoActualizacionService is injected twice; this field serves /actualizaciones and
	 * documentoDAO serves /documentos/datosEntrenados.
	 */
	@Autowired
	private DocumentoActualizacionService actualizacionDAO;
	
	@Autowired
	private GobernanzaService gobernanzaDAO;
	
	@Autowired
	private DocumentoActualizacionService documentoDAO;

	/**
	 * Starts token-count generation in the service and sends back an empty body.
	 */
	@PostMapping("/generaNumTokens")
	public void generaNumTokens() {
		obnorioRepository.generateNumTokens();
	}

	/**
	 * Returns the bare token total for the date range and role as the response body.
	 */
	@PostMapping("/conversacion/tokens")
	public int obtenerTokens(@RequestParam() String fecha1,
			@RequestParam String fecha2,
			@RequestParam() String rol) {
		return obnorioRepository.obtenerTokens(fecha1, fecha2, rol);
	}

	/**
	 * The service builds the whole ResponseEntity, status included.
	 */
	@PostMapping("/calificaciones")
	public ResponseEntity<?> getCalificacionBuena(@RequestParam() String fecha1,
			@RequestParam() String fecha2,
			@RequestParam() String rol) {
		return calificacionDAO.getCalificaciones(fecha1, fecha2, rol);
	}

	@PostMapping("/temas")
	public List<TemasConsumo> getTemas(@RequestParam() String fecha1,
			@RequestParam() String fecha2,
			@RequestParam() String rol) {
		return actividadDAO.obtenerTemas(fecha1, fecha2, rol);
	}

	@PostMapping("/solicitudesTransacction")
	public ResponseEntity<?> getSolicitudes(@RequestParam() String fecha1, @RequestParam() String fecha2) {
		return auditDAO.getSolicitudes(fecha1, fecha2);
	}

	/**
	 * Only id is required; fecha1 and fecha2 carry no annotation, so Spring binds them as optional
	 * request parameters that are null when absent.
	 */
	@PostMapping("/preguntas")
	public List<Actividad> listadoActividadCarpetas(@RequestParam() Long id,
			String fecha1,
			String fecha2) {
		return actividadDAO.listadoActividadCarpetas(id, fecha1, fecha2);
	}

	/**
	 * All five parameters are required, and pagina and filas must parse as int or Spring rejects
	 * the request before the method runs.
	 */
	@PostMapping("/preguntas/paginado")
	public Page<Actividad>  listaPreguntasPaginado(@RequestParam() String fecha1, @RequestParam() String fecha2, 
			@RequestParam() Long id,
			@RequestParam() int pagina,
			@RequestParam() int filas){
		return actividadDAO.listadoPreguntaPaginado(fecha1, fecha2, id, pagina, filas);
	}

	@PostMapping("/emails")
	public Page<Email> listaEmailsPaginado(@RequestParam() String fecha1, @RequestParam() String fecha2,
			@RequestParam() int pagina,
			@RequestParam() int filas) {
		return emailDAO.getAllEmails(fecha1, fecha2, pagina, filas);
	}

	/**
	 * Only fecha1 is required; fecha2 and rol are optional and may reach the service as null.
	 */
	@PostMapping("/rol/total_preguntas")
	public List<RolesPreguntas> obtenerNumeroPreguntasRol(@RequestParam() String fecha1, String fecha2,
			String rol) {
		return rolesDAO.obtenerNumeroPreguntasRol(fecha1, fecha2, rol);
	}

	/**
	 * Returns an untyped list; its element type depends on the service query.
	 */
	@PostMapping("/rol/total_preguntas_no_rol")
	public List<?> uso4rolLhia(@RequestParam() String fecha1, @RequestParam() String fecha2) {
		return rolesDAO.obtenerNumeroPreguntasNoRol(fecha1, fecha2);
	}

	/**
	 * Lists users active in the date range; fecha2 is optional.
	 */
	@PostMapping("/rol/usuarios")
	public List<UsuariosConsumo> obtenerlistadoUsuarios(@RequestParam() String fecha1,
			String fecha2) {
		return conversacionDAO.obtenerlistadoUsuarios(fecha1, fecha2);
	}

	/**
	 * Governance report; fecha2 and rol are optional, as in the other rol reports.
	 */
	@PostMapping("/gobernanza")
	public List<Gobernanza> obtenerGovernanza(@RequestParam() String fecha1,
			String fecha2,
			String rol) {
		return gobernanzaDAO.obtenerGovernanza(fecha1, fecha2, rol);
	}

	@PostMapping("/actualizaciones")
	public List<ActualizacionConsumo> obtenerActualizaciones(@RequestParam() String fecha1,
			String fecha2) {
		return actualizacionDAO.obtenerActualizaciones(fecha1, fecha2);
	}
	
	/**
	 * Declares a JSON response and its own CORS rule for origins and headers on top of the
	 * class-level one.
	 */
	@PostMapping(value = "/calificaciones_malas", produces = MediaType.APPLICATION_JSON_VALUE)
	@CrossOrigin(origins = "*", allowedHeaders = "*")
	public List<CalificacionPregunta> obtenerCalificacionesMalas(@RequestParam() String fecha1,
			String fecha2) {
		return gobernanzaDAO.obtenerCalificacionesRespuestasMalas(fecha1, fecha2);
	}
	
	/**
	 * Shares its Java name with the method above; Spring tells them apart by path. It marks the
	 * bad rating with this id as sent and returns the ResponseEntity built by the service.
	 */
	@PostMapping("/calificaciones_malas/envio")
	public ResponseEntity<CalificacionPregunta>  obtenerCalificacionesMalas(@RequestParam() Long id) {
		return gobernanzaDAO.actualizarEnviadoCalificacionesMalas(id);
	}
	
	/**
	 * User-answer ratings for the date range, filtered by an optional role.
	 */
	@PostMapping("/calificaciones_respuesta_usuario")
	public List<CalificacionConsumo> obtenerCalificacionesRespuestaUsuario(@RequestParam() String fecha1,
			String fecha2, String rol){
		return gobernanzaDAO.obtenerCalificacionesRespuestaUsuario(fecha1, fecha2, rol);
	}
	
	/**
	 * Takes no parameters and returns every trained-document record as JSON.
	 */
	@PostMapping(value = "/documentos/datosEntrenados", produces = MediaType.APPLICATION_JSON_VALUE)
	@CrossOrigin(origins = "", allowedHeaders = "")
	public List<DatosEntrenados> obtenerDatosEntrenados() {
		return documentoDAO.getDocumentosEntrenados();
	}
}
