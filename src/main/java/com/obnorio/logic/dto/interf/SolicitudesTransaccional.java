/*
 * Declares two getters that pair a long count with a String action.
 */
package com.obnorio.logic.dto.interf;

public interface SolicitudesTransaccional {

		public long getCantidad();
		public String getAccion();
}
