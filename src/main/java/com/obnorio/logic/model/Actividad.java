/*
 * JPA entity for table t_actividad that stores a question text, an answer text and a timestamp,
 * with each row linked many-to-one to a Conversacion and a Carpeta. Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.obnorio.logic.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Entity
@Table(name = "t_actividad")
public class Actividad {

    /**
     * The database assigns the key through an identity column on insert, so it stays null until
     * the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id_actividad;
    private String texto_pregunta;
    private String texto_respuesta;
    private LocalDateTime fecha;
   
   
    
    /**
     * This uses the default eager ManyToOne fetch, and JSON output of the conversation leaves out
     * its identificador and fecha properties.
     */
    @ManyToOne
    @JoinColumn(name = "id_conversacion")
    @JsonIgnoreProperties({ "identificador", "fecha" })
    Conversacion id_conversacion;
    
    /**
     * The folder is loaded eagerly with each activity but is never written to JSON.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "id_carpeta")
    @JsonIgnore
    private Carpeta carpetas;
}
