/*
 * Maps a row of t_documento with its name, description and icon, linked to at most one Carpeta
 * through id_carpeta.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import lombok.Data;

@Entity
@Table(name="t_documento")
@Data
public class Documento {

    @Id
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Long id_documento;
    
    String nombre;
    String descripcion;
    String icono;

    /**
     * The folder is loaded only when it is first read, so that read needs an open persistence
     * context.
     */
    @ManyToOne(fetch = FetchType.LAZY )
    @JoinColumn(name="id_carpeta")
    private Carpeta carpeta;
}
