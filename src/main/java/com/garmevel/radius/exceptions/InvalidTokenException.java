/*
 * Holds a failure message reported for a rejected token.
 */
package com.garmevel.radius.exceptions;

public class InvalidTokenException extends Exception {
    public InvalidTokenException(String message) {
        super(message);
    }
}
