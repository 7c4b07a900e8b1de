/*
 * Declares lookups of a named parameter and of a role, returned as a boxed Boolean.
 */
package com.obnorio.logic.service;

public interface AuthenticationService {

    public String getMyParameter(String parameter);

    public Boolean hasRole(String roleName);

}
