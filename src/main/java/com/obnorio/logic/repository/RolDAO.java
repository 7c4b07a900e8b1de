/*
 * Repository for Role that finds a role by its description and counts questions asked per role in
 * an inclusive date range, either for one role or for all roles.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.data.RolesPreguntas;
import com.obnorio.logic.model.Role;

import org.springframework.data.repository.query.Param;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RolDAO extends JpaRepository<Role, Long> {
	
	public Role findByDescripcion(String descripcion);
	
	/**
	 * Counts the named role's activity rows whose folder is set and is not 14; the role name must
	 * match exactly. count(tr.descripcion) equals the number of joined activity rows. Example: two
	 * conversations with 3 and 4 qualifying activities give total_preguntas 7.
	 */
	@Query(value = "select tr.id_roles, tr.descripcion  ,count(tr.descripcion) as total_preguntas from t_roles tr, t_conversacion tc, t_actividad ta where tr.id_roles = tc.id_roles and tr.descripcion = :descripcion and tc.id_conversacion = ta.id_conversacion and ta.fecha >= :fecha1 and ta.fecha <= :fecha2 and ta.id_carpeta is not null and ta.id_carpeta <> 14 group by tr.descripcion, tr.id_roles order by tr.id_roles",
			nativeQuery = true)
	public List<RolesPreguntas> obtenerNumeroPreguntasRol(@Param("fecha1") LocalDateTime f1,@Param("fecha2") LocalDateTime f2,@Param("descripcion") String descripcion);
	
	/**
	 * Same count without the role filter, giving one row per role ordered by role id; roles with
	 * no qualifying activity are absent.
	 */
	@Query(value = "select tr.id_roles, tr.descripcion  ,count(tr.descripcion) as total_preguntas from t_roles tr, t_conversacion tc, t_actividad ta where tr.id_roles = tc.id_roles and tc.id_conversacion = ta.id_conversacion and ta.fecha >= :fecha1 and ta.fecha <= :fecha2 and ta.id_carpeta is not null and ta.id_carpeta <> 14 group by tr.descripcion, tr.id_roles order by tr.id_roles",
			nativeQuery = true)
	public List<RolesPreguntas> obtenerNumeroPreguntasNoRol(@Param("fecha1") LocalDateTime f1,@Param("fecha2") LocalDateTime f2);
}
