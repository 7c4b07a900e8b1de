/*
 * JPA entity for table t_actualizaciones that records a percentage, a date, a state and an
 * observation, with each row tied many-to-one to a Documento.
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
import lombok.Data;

import java.util.Date;

@Data
@Entity
@Table(name = "t_actualizaciones")
public class Actualizaciones {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id_actualizacion;
    /**
     * The document is excluded from JSON, so responses carry only this row's own fields.
     */
    @ManyToOne
    @JoinColumn(name = "id_documento")
    @JsonIgnore
    Documento id_documento;
    /**
     * This is stored as a String, so no numeric format or range is enforced.
     */
    private String porcentaje;
    private Date fecha;
    private String estado;
    private String observacion;
}
