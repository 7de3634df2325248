/*
 * Holds a failure message reported when no transceiver is registered.
 */
package com.garmevel.radius.exceptions;

public class TransceiverNotRegisteredException extends Exception {
    public TransceiverNotRegisteredException(String message) {
        super(message);
    }
}
