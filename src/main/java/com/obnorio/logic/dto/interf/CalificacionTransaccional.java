/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.obnorio.logic.dto.interf;

public class CalificacionTransaccional {

}
