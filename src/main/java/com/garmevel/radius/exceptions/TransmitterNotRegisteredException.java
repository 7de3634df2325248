/*
 * Holds a failure message reported when no transmitter is registered.
 */
package com.garmevel.radius.exceptions;

public class TransmitterNotRegisteredException extends Exception {
    public TransmitterNotRegisteredException(String message) {
        super(message);
    }
}
