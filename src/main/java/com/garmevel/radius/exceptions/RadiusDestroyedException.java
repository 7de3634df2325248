package com.garmevel.radius.exceptions;

/**
 * Thrown by a Radius call made after that Radius was shut down or stopped.
 */
public class RadiusDestroyedException extends Exception {
}
