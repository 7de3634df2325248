/*
 * Holds a failure message reported for a rejected argument.
 */
package com.garmevel.radius.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
