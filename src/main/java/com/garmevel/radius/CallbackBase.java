/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.garmevel.radius;

public abstract class CallbackBase {
}
