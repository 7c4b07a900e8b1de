/*
 * JPA entity for table t_carpeta: a named folder with creation and update timestamps.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Entity
@Table(name = "t_carpeta")
public class Carpeta {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_carpeta")
    private Long id;
    private String nombre;
    /**
     * No auditing listener is attached, so both dates stay as whatever the saving code sets.
     */
    private LocalDateTime fechaRegistro;
    private LocalDateTime fechaActualizacion;
}
