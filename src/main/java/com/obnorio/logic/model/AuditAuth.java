/*
 * JPA entity for table t_auditable_session that records an action, a public IP, a user name and
 * cedula, two Long send values, an OTP, a response and a registration time.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Entity
@Table(name = "t_auditable_session")
public class AuditAuth {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idAuditoria;
    private String accion;
    private String ipPublica;
    private String nombreUsuario;
    private String cedulaUsuario;
    private Long envioSms;
    private Long envioMail;
    private String otp;
    private String respuesta;
    private LocalDateTime fechaRegistro;

    /**
     * JPA needs this no-argument constructor to build rows read from the database; it leaves
     * fechaRegistro null.
     */
    public AuditAuth(){}

    /**
     * This sets fechaRegistro to LocalDateTime.now() at construction rather than at insert, so a
     * delayed save keeps the earlier time; idAuditoria stays null until the row is persisted.
     */
    public AuditAuth(String accion,String ipPublica,String nombreUsuario,String cedulaUsuario,Long envioSms,Long envioMail,String otp,String respuesta){
        this.accion=accion;
        this.ipPublica=ipPublica;
        this.nombreUsuario=nombreUsuario;
        this.cedulaUsuario=cedulaUsuario;
        this.envioSms=envioSms;
        this.envioMail=envioMail;
        this.otp=otp;
        this.respuesta=respuesta;
        this.fechaRegistro=LocalDateTime.now();
    }

}
