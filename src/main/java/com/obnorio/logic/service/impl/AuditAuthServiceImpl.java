/*
 * Stores authentication audit records, and returns transactional request rows for a date range,
 * through AuditAuthDAO. Both working methods catch every exception. Saving only prints the
 * message, while the query answers with status 500 and an empty list.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.dto.interf.SolicitudesTransaccional;
import com.obnorio.logic.model.AuditAuth;
import com.obnorio.logic.repository.AuditAuthDAO;
import com.obnorio.logic.service.AuditAuthService;
import com.obnorio.utils.DateUtils;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class AuditAuthServiceImpl implements AuditAuthService {


    private static final Logger log = LoggerFactory.getLogger(AuditAuthServiceImpl.class);
    @Autowired
    private AuditAuthDAO auditableDAO;

    @Override
    public void saveAuditable(AuditAuth auditable) {
        // Only the eight values passed to this constructor reach the saved entity; nothing else on
        // the argument is carried over.
        try{
            AuditAuth audit = new AuditAuth(auditable.getAccion(), auditable.getIpPublica(), auditable.getNombreUsuario(),
                    auditable.getCedulaUsuario(), auditable.getEnvioSms(), auditable.getEnvioMail(),
                    auditable.getOtp(), auditable.getRespuesta());
          auditableDAO.save(audit);
        }catch (Exception e){
            // A failed save is printed to standard output and swallowed, so the caller cannot tell
            // it apart from a success.
            System.out.println("informacion no procesada"+e.getMessage());
        }
    }

    @Override
    public void getAllRegisters() {

    }

    @Override
    public ResponseEntity<?> getSolicitudes(String fecha1, String fecha2) {

        // Parsing happens inside the try, so a bad date string also gets the 500 response with an
        // empty list.
        try {
            LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
            LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
            List<SolicitudesTransaccional> solicitudes = auditableDAO.findSolictudesTransaccional(date1, date2);
            log.info("mostrando respuesta de codigo: " + solicitudes);
            return ResponseEntity.ok(solicitudes);
        } catch (Exception e) {
            log.error("Error al obtener las solicitudes: ", e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(Collections.emptyList());
        }
    }
}
