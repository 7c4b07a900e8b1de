/*
 * Keeps chat conversations keyed by their identificador: messages, activities and starts each
 * resolve the conversation by that key, and buscarOCrear creates it on first use. Every date
 * stored here is the current Ecuador time from UtilLhia. A role is attached only when
 * inicioConversacion is the first call for an identificador. The service also lists per-user
 * consumption between two dates.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.UsuariosConsumo;
import com.obnorio.logic.model.Actividad;
import com.obnorio.logic.model.Conversacion;
import com.obnorio.logic.model.ConversacionDetalle;
import com.obnorio.logic.model.Documento;
import com.obnorio.logic.model.Role;
import com.obnorio.logic.repository.ActividadDAO;
import com.obnorio.logic.repository.ConversacionDAO;
import com.obnorio.logic.repository.ConversacionDetalleDAO;
import com.obnorio.logic.repository.DocumentoDAO;
import com.obnorio.logic.repository.RolDAO;
import com.obnorio.logic.service.ConversacionService;
import com.obnorio.utils.DateUtils;
import com.obnorio.utils.UtilLhia;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ConversacionServiceImpl implements ConversacionService {

    @Autowired
    private ConversacionDAO conversacionDAO;

    @Autowired
    private ConversacionDetalleDAO conversacionDetalleDAO;

    @Autowired
    private ActividadDAO actividadDAO;

    @Autowired
    private DocumentoDAO documentoDAO;

    @Autowired
    private RolDAO rolDAO;

    /**
     * Saves one message of the conversation with this identificador, which is created when missing.
     */
    @Override
    public void guardarConversacion(String identificador, String usuario, String actor, String mensaje, double score,
                                    int tokens, String adicional, String pregunta) {
        // Each call adds a new message row; nothing here removes or merges earlier messages of the
        // conversation.
        ConversacionDetalle detalle = new ConversacionDetalle();
        // The supplier returns null, so a conversation first created here has no role.
        detalle.setConversacion(buscarOCrear(identificador, usuario, () -> null));
        detalle.setActor(actor);
        detalle.setMensaje(mensaje);
        detalle.setScore(score);
        detalle.setTokens(tokens);
        detalle.setAdicional(adicional);
        detalle.setPregunta(pregunta);
        // Same clock as the conversation's own date.
        detalle.setFecha(UtilLhia.fechaEcuador());
        conversacionDetalleDAO.save(detalle);
    }

    @Override
    public void guardarConversacionV2(String usuario, String identificacion, String pregunta, String respuesta,
                                      String sesion, String coleccion, double costo, int tokens, String prompt) {

    }

    /**
     * Starts the conversation with the role of this description, unless it exists already.
     */
    @Override
    public ResponseEntity<?> inicioConversacion(String identificador, String usuario, String rol) {
        // Answers 200 with the conversation entity, whether found or just created; an existing
        // conversation keeps its role.
        return ResponseEntity.ok(buscarOCrear(identificador, usuario, () -> rolDAO.findByDescripcion(rol)));
    }

    @Override
    public List<UsuariosConsumo> obtenerlistadoUsuarios(String fecha1, String fecha2) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        // A bare date reads as midnight, so fecha2 = "2025-12-31" ends the range at
        // 2025-12-31T00:00 and drops the rest of that day.
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        return conversacionDAO.listadoUsuarios(date1, date2);
    }

    /**
     * Records the question and answer in the folder of the document that gave the context; no
     * folder when no document has that name.
     */
    @Override
    public void actividadConversacion(String identificador, String pregunta, String respuesta, String documento) {
        Documento fuente = documentoDAO.buscarPorNombre(documento);
        Actividad actividad = new Actividad();
        // An unknown identificador saves the activity with no conversation instead of failing.
        actividad.setId_conversacion(conversacionDAO.findByIdentificador(identificador).orElse(null));
        actividad.setTexto_pregunta(pregunta);
        actividad.setTexto_respuesta(respuesta);
        actividad.setFecha(UtilLhia.fechaEcuador());
        actividad.setCarpetas(fuente != null ? fuente.getCarpeta() : null);
        // One activity row per call, so a repeated question produces a repeated row.
        actividadDAO.save(actividad);
    }

    /**
     * The role is looked up only when the conversation has to be created.
     */
    private Conversacion buscarOCrear(String identificador, String usuario, Supplier<Role> rol) {
        return conversacionDAO.findByIdentificador(identificador).orElseGet(() -> {
            Conversacion conversacion = new Conversacion();
            conversacion.setIdentificador(identificador);
            conversacion.setUsuario(usuario);
            conversacion.setFecha(UtilLhia.fechaEcuador());
            conversacion.setRoles(rol.get());
            // save returns the persisted conversation with its generated id, which the new message
            // or the response then refers to.
            return conversacionDAO.save(conversacion);
        });
    }
}
