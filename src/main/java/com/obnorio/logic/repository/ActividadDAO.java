/*
 * Spring Data JPA repository over Actividad rows that serves date-bounded reports. It gives
 * per-folder question counts filtered by role, a folder's activity listing as a full list or as a
 * page, and the latest activities of one conversation. The report methods take an inclusive range
 * from fecha1 to fecha2, and each folder query leaves out folder id 14.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.data.TemasConsumo;
import com.obnorio.logic.model.Actividad;

import org.springframework.data.repository.query.Param;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ActividadDAO extends JpaRepository<Actividad, Long> {
			
	/**
	 * Native SQL counts each folder's joined activities and takes the latest activity date. The
	 * WHERE clause tests ta columns, so only folders with at least one activity in the range and
	 * role appear. The role check is a substring LIKE, so rol "adm" also matches "admin".
	 */
	@Query(value = "SELECT tc.*, "
			+ "count(ta.id_carpeta) as total_pregunta, "
			+ "max(ta.fecha) as fecha_ultima_consulta "
			+ "FROM t_conversacion tc2, t_roles tr,t_carpeta tc "
			+ "LEFT JOIN t_actividad ta ON ta.id_carpeta = tc.id_carpeta "
			+ "where tc.id_carpeta <> 14 and ta.id_conversacion = tc2.id_conversacion "
			+ "and tr.id_roles = tc2.id_roles "
			+ "and tr.descripcion like %:rol% "
			+ "AND ta.fecha >= :fecha1 "
			+ "and ta.fecha <= :fecha2 "
			+ "GROUP BY tc.id_carpeta "
			+ "ORDER BY tc.id_carpeta", nativeQuery = true)
	public List<TemasConsumo> listadoTemasFrecuencia(@Param("fecha1") LocalDateTime f1, @Param("fecha2") LocalDateTime f2, @Param("rol")String rol);
	
	
	/**
	 * Lists one folder's activities in the range, newest id first, and skips three fixed greeting
	 * questions. The filter matches listadoActividadPage, so both must change together.
	 */
	@Query(value = "select a from Actividad a where "
			+ "a.carpetas.id =:id and a.texto_pregunta "
			+ "<> '¿HOLA?' and a.texto_pregunta <> '¿Cómo estás?' "
			+ "and a.texto_pregunta <> '¿Es buena la decisión?' "
			+ "and a.fecha >= :fecha1 and a.fecha <= :fecha2 and a.carpetas.id <> 14 order by a.id_actividad DESC")
  	List<Actividad> listadoActividadCarpetas(@Param("id") Long id,@Param("fecha1") LocalDateTime f1, @Param("fecha2") LocalDateTime f2);
  	
  	
	/**
	 * Returns at most five activities of the conversation with this identificador, newest id
	 * first.
	 */
	@Query("select a from Actividad a, Conversacion c where a.id_conversacion.idConversacion = c.idConversacion and c.identificador = :identificador order by a.id_actividad desc limit 5")
	public List<Actividad> historial(@Param("identificador") String identificador);
	
    /**
     * Paged form of listadoActividadCarpetas, with the parameters in a different order; the
     * Pageable supplies the page number and size.
     */
    @Query(value = "select a from Actividad a where a.carpetas.id =:id and a.texto_pregunta <> '¿HOLA?' and a.texto_pregunta <> '¿Cómo estás?' and a.texto_pregunta <> '¿Es buena la decisión?' and a.fecha >= :fecha1 and a.fecha <= :fecha2 and a.carpetas.id <> 14 order by a.id_actividad DESC")
    Page<Actividad> listadoActividadPage(@Param("fecha1") LocalDateTime f1, @Param("fecha2") LocalDateTime f2, @Param("id")Long id,Pageable pageable);


}
