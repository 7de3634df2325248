/*
 * Holds a failure message reported for a rejected profile.
 */
package com.garmevel.radius.exceptions;

public class InvalidProfileException extends Exception {
    public InvalidProfileException(String message) {
        super(message);
    }
}
