/*
 * Maps one row of t_conversacion_detalle, a single entry of a conversation that holds the actor,
 * role, message, score, token count and timestamp, and is tied to its parent Conversacion through
 * the id_conversacion column. The Lombok equals, hashCode and toString cover every field,
 * including the id and the parent conversation.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;

/**
 * Contiene conversación detalle
 */
@Entity
@Table(name = "t_conversacion_detalle")
@EqualsAndHashCode
@ToString
public class ConversacionDetalle {
    
    /**
     * The database identity column assigns the id on insert, so it stays null until the row is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_conversacion_detalle")
    @Getter @Setter private Long idConversacionDetalle;
    @Getter @Setter private String actor;
    @Getter @Setter private String rol;
    @Getter @Setter private String mensaje;
    /**
     * score and tokens are primitives, so they read as 0 when never set.
     */
    @Getter @Setter private double score;
    @Getter @Setter private long tokens;
    @Getter @Setter private String adicional;

    /**
     * Many detail rows can point to the same conversation.
     */
    @ManyToOne
    @JoinColumn(name = "id_conversacion")
    @Getter @Setter private Conversacion conversacion;

    @Getter @Setter private LocalDateTime fecha;

    @Getter @Setter private String pregunta;
    
}
