/*
 * Holds a failure message reported when a beacon is not permitted.
 */
package com.garmevel.radius.exceptions;

public class BeaconNotPermittedException extends Exception {
    public BeaconNotPermittedException(String message) {
        super(message);
    }
}
