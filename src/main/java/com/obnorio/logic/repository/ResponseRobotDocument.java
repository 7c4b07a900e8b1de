/*
 * Empty class with no members or behavior.
 */
package com.obnorio.logic.repository;

public class ResponseRobotDocument {

}
