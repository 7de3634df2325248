/*
 * Holds a failure message reported for a rejected tone payload.
 */
package com.garmevel.radius.exceptions;

public class InvalidTonePayloadException extends Exception {
    public InvalidTonePayloadException(String message) {
        super(message);
    }
}
