/*
 * Getter-only interface for two date strings, an id, a page number and a row count.
 */
package com.obnorio.logic.data;

public interface PreguntaPaginado {
  String getFecha1();
  String getFecha2();
  int getId();
  int getPagina();
  int getFilas();

}
