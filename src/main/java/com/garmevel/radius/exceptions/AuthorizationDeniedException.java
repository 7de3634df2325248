/*
 * Holds a failure message reported as an authorization denial.
 */
package com.garmevel.radius.exceptions;

public class AuthorizationDeniedException extends Exception {
    public AuthorizationDeniedException(String message) {
        super(message);
    }
}
