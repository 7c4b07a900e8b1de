/*
 * Answers questions by retrieval: the question is embedded, compared by cosine similarity with
 * every stored section of the caller's role, and the best section's text goes into the prompt sent
 * to the chat model. The answer comes back with the name of that section's document. Before this,
 * the conversation is created with its role through ConversacionService, and afterwards the
 * exchange is handed to AsyncTasksService for recording. The class also fills in missing token
 * counts of stored messages, sums them per role and date range, and drafts credit replies from a
 * single prompt.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.ConversacionUsuario;
import com.obnorio.logic.data.ResponseRobotDocument;
import com.obnorio.logic.data.RespuestaVector;
import com.obnorio.logic.model.ConversacionDetalle;
import com.obnorio.logic.model.SeccionDocumento;
import com.obnorio.logic.repository.ConversacionDetalleDAO;
import com.obnorio.logic.service.BaseService;
import com.obnorio.logic.service.ChatApiservice;
import com.obnorio.logic.service.ConversacionService;
import com.obnorio.logic.service.SeccionDocumentoService;
import com.obnorio.utils.DateUtils;
import com.knuddels.jtokkit.Encodings;
import com.knuddels.jtokkit.api.Encoding;
import com.knuddels.jtokkit.api.ModelType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseServiceImpl implements BaseService {

    /**
     * Only the single-prompt respondePreguntasV3 calls take this; the history-based V2 call has no
     * temperature argument.
     */
    private static final Double TEMPERATURA = 0.2;

    @Autowired
    private ChatApiservice chatApiservice;

    @Autowired
    private SeccionDocumentoService seccionDocumentoService;

    @Autowired
    private ConversacionService conversacionService;

    @Autowired
    private AsyncTasksService asyncTasksService;

    @Autowired
    private ConversacionDetalleDAO conversacionDetalleDAO;

    /**
     * The encoding AsyncTasksService counts with.
     */
    private final Encoding encoding = Encodings.newLazyEncodingRegistry().getEncodingForModel(ModelType.CUSHMAN_CODEX);

    /**
     * Counts the tokens of every message still stored with 0.
     */
    @Override
    public void generateNumTokens() {
        // Loads every message row, then counts and saves only those still at 0, so a second run
        // touches only new ones.
        for (ConversacionDetalle detalle : conversacionDetalleDAO.findAll()) {
            if (detalle.getTokens() == 0) {
                detalle.setTokens(encoding.countTokens(detalle.getMensaje()));
                conversacionDetalleDAO.save(detalle);
            }
        }
    }

    /**
     * Total tokens of the role's conversations between the two dates; 0 when there are none.
     */
    @Override
    public int obtenerTokens(String fecha1, String fecha2, String rol) {
        String total = conversacionDetalleDAO.obtenerTokens(DateUtils.parseStringToLocalDateTime(fecha1),
                DateUtils.parseStringToLocalDateTime(fecha2), rol);
        // The query gives the sum as text, or null when no message matches; "1520" becomes 1520.
        return total == null ? 0 : Integer.parseInt(total);
    }

    @Override
    public String preguntaMilvus(String pregunta, String rol, String identificador, String usuario,
                                 List<ConversacionUsuario> lstConversation) {
        return responder(pregunta, rol, identificador, usuario, prompt -> {
            // Copies the history so the caller's list is left unchanged; with two prior messages,
            // three are sent, the last being the context prompt.
            List<ConversacionUsuario> mensajes = new ArrayList<>(lstConversation);
            mensajes.add(new ConversacionUsuario("user", prompt));
            return chatApiservice.respondePreguntasV2(mensajes);
        }).getRespuesta();
    }

    @Override
    public String preguntaMilvus(String pregunta, String rol, String identificador, String usuario) {
        // Same path as findDocumentsByQuestion, keeping only the answer text.
        return findDocumentsByQuestion(pregunta, rol, identificador, usuario).getRespuesta();
    }

    @Override
    public ResponseRobotDocument findDocumentsByQuestion(String pregunta, String rol, String identificador, String usuario) {
        return responder(pregunta, rol, identificador, usuario, prompt -> chatApiservice.respondePreguntasV3(prompt, TEMPERATURA));
    }

    @Override
    public String solicitarCredito(String question, String nombre, String email) {
        String prompt = "Redacta el correo electrónico que responde a la solicitud de crédito de " + nombre
                + " (" + email + "). Solicitud: " + question;
        return chatApiservice.respondePreguntasV3(prompt, TEMPERATURA);
    }

    /**
     * Answers from the role's section closest to the question, then records the exchange in the
     * background.
     */
    private ResponseRobotDocument responder(String pregunta, String rol, String identificador, String usuario,
                                            UnaryOperator<String> modelo) {
        // Runs first so the conversation carries its role; one first created through
        // guardarConversacion would have none.
        conversacionService.inicioConversacion(identificador, usuario, rol);
        // With no sections for the role, the prompt goes out with an empty context.
        RespuestaVector contexto = buscarContexto(pregunta, rol);
        String prompt = "Responde la pregunta con este contexto.\nContexto: " + contexto.getContenido()
                + "\nPregunta: " + pregunta;
        String answer = modelo.apply(prompt);
        asyncTasksService.procesarConversacionAsync(identificador, usuario, prompt, pregunta, answer, "", contexto.getDocumento());
        return new ResponseRobotDocument(answer, contexto.getDocumento());
    }

    /**
     * The section of the role whose embedding has the highest cosine similarity with the
     * question's; empty text and document when the role has no sections.
     */
    private RespuestaVector buscarContexto(String pregunta, String rol) {
        double[] consulta = vector(seccionDocumentoService.generateEmbedding(pregunta));
        RespuestaVector contexto = new RespuestaVector();
        contexto.setContenido("");
        contexto.setDocumento("");
        // Starting below every finite value makes the first comparable section win; a NaN
        // similarity, which an all-zero vector gives, never compares greater and is skipped.
        double mejor = Double.NEGATIVE_INFINITY;
        for (SeccionDocumento seccion : seccionDocumentoService.getPromptsByRole(rol)) {
            double similitud = similitudCoseno(consulta, vector(seccion.getEmbedding()));
            // Strict comparison keeps the earlier section when two score the same.
            if (similitud > mejor) {
                mejor = similitud;
                contexto.setContenido(seccion.getTexto());
                contexto.setDocumento(seccion.getDocumento().getNombre());
            }
        }
        return contexto;
    }

    private static double[] vector(String embedding) {
        // Sections and the query hold embeddings as JSON array text, the form generateEmbedding
        // returns.
        JSONArray valores = new JSONArray(embedding);
        double[] vector = new double[valores.length()];
        for (int i = 0; i < vector.length; i++) {
            vector[i] = valores.getDouble(i);
        }
        return vector;
    }

    private static double similitudCoseno(double[] a, double[] b) {
        double producto = 0, normaA = 0, normaB = 0;
        // Only the shared prefix of both vectors is compared; with a = [1, 0] and b = [1, 1] the
        // product is 1 and the squared norms 1 and 2, giving 1 / √2 ≈ 0.707.
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            producto += a[i] * b[i];
            normaA += a[i] * a[i];
            normaB += b[i] * b[i];
        }
        return producto / Math.sqrt(normaA * normaB);
    }
}
