/*
 * JPA entity for rows of t_calificacion_preguntas. Each row holds a calificacion, pregunta,
 * respuesta, fecha and status fields, and is tied to one Conversacion through the id_conversacion
 * foreign key. Lombok generates accessors, equals, hashCode and toString over every field.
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
@EqualsAndHashCode
@ToString
@Table (name = "t_calificacion_preguntas")
public class CalificacionPregunta {
    // This is a primitive long, so the id reads 0 until the database assigns an identity value on
    // insert.
    @Id@GeneratedValue( strategy= GenerationType.IDENTITY)
    private long id_calificacion;

    private String calificacion;

    private LocalDateTime fecha;

    private String pregunta;

    private String respuesta;

    // The Boolean wrapper stays null until it is set, instead of defaulting to false.
    private  Boolean enviado;

    private String calificacion_actualizada;

    // @JsonIgnore keeps the parent conversation out of JSON output.
    @ManyToOne
    @JoinColumn(name = "id_conversacion")
    @JsonIgnore
    Conversacion id_conversacion;
}
