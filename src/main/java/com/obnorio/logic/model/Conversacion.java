/*
 * JPA entity for t_conversacion rows, holding an identity key, identificador, usuario, fecha and a
 * Role joined on id_roles. Both calificacion entities point to it through their id_conversacion
 * columns.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;

@Entity
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Table (name = "t_conversacion")
public class Conversacion {
    // Sets only the key and leaves every other field null. The Lombok all-args constructor takes
    // the fields in declaration order: idConversacion, identificador, usuario, fecha, roles.
    public Conversacion(long idConversacion) {
        this.idConversacion = idConversacion;
    }

    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    @Column (name ="id_conversacion")
    private long idConversacion;
    private String identificador;
    private String usuario;
    private LocalDateTime fecha;
    // EAGER fetch loads the Role whenever a Conversacion is loaded.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn (name = "id_roles")
    private Role roles;
}
