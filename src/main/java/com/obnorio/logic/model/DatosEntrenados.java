/*
 * A plain value holder for one row of a raw query result; from turns that row into an instance.
 */
package com.obnorio.logic.model;

import lombok.Data;

@Data
public class DatosEntrenados {
    private String nombre;
    private String descripcion;
    private long cantidad;
    private String icono;
   
    /**
     * cantidad arrives boxed and is unboxed into the primitive field, so a null value throws
     * NullPointerException.
     */
    public DatosEntrenados(String nombre, String descripcion, Long cantidad, String icono) {
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.cantidad = cantidad;
        this.icono = icono;
    }

    /**
     * Expects at least four elements in the order nombre, descripcion, cantidad, icono. Element 2
     * must be a Long, or the cast throws ClassCastException.
     */
    public static DatosEntrenados from(Object[] resultado) {
        String nombre = (String)  resultado[0];
        String descripcion = (String)  resultado[1];
        Long cantidad = (Long) resultado[2];
        String icono = (String)  resultado[3];
    
        return new DatosEntrenados(nombre, descripcion, cantidad, icono);
    }

}
