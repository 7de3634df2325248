/*
 * Holds a failure message reported as an audio system error.
 */
package com.garmevel.radius.exceptions;

public class AudioSystemException extends Exception {
    public AudioSystemException(String message) {
        super(message);
    }
}
