/*
 * Repository for Carpeta that lists folders registered in a date range together with their
 * document descriptions, and looks up a folder by name.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.dto.interf.CarpetaInteface;
import com.obnorio.logic.model.Carpeta;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CarpetaDAO extends JpaRepository<Carpeta, Long> {
    
    /**
     * The join casts td.id_carpeta to integer. A folder with several documents appears once per
     * document, and a folder with none is omitted. The nombre column comes from the document's
     * description.
     */
    @Query(value = "SELECT tc.id_carpeta as id, td.descripcion as nombre,tc.fecha_registro as fecharegistro,tc.fecha_actualizacion as fechaactualizacion "
    		+ " FROM t_carpeta tc JOIN t_documento td ON tc.id_carpeta = CAST(td.id_carpeta AS integer) "
    		+ "WHERE tc.fecha_registro >= :fecha1 AND tc.fecha_registro <= :fecha2", nativeQuery = true)
    public List<CarpetaInteface> findCarpetasByFechaRegistroBetween(@Param("fecha1") LocalDateTime f1,@Param("fecha2")  LocalDateTime f2);

	/**
	 * Derived query on nombre; it returns null when no folder matches.
	 */
	Carpeta findByNombre(String nombre);
}
