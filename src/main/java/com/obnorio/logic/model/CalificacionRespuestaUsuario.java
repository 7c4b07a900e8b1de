/*
 * JPA entity for t_calificacion_respuesta rows, each a calificacion string with its fecha. Every
 * row is linked to one Conversacion through id_conversacion, and Lombok generates accessors,
 * equals, hashCode and toString.
 */
package com.obnorio.logic.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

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

@Entity
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Table(name = "t_calificacion_respuesta")
public class CalificacionRespuestaUsuario {
    /**
     * This is a Long wrapper, so the id is null rather than 0 until the identity column assigns it
     * on insert.
     */
    @Id@GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long id_calificacion_respuesta;

    private String calificacion;

    private LocalDateTime fecha;

    @ManyToOne
    @JoinColumn(name="id_conversacion")
    @JsonIgnore
    Conversacion id_conversacion;
}
