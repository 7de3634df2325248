/*
 * Holds one static method whose body does nothing when it is called.
 */
package com.garmevel.radius;

public abstract class NoOpHelpers {
    public static void doNothing() {}
}
