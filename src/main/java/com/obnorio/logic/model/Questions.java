/*
 * Declares an empty class with no fields or methods.
 */
package com.obnorio.logic.model;

public class Questions {
}
