/*
 * Holds two untyped handler references, both null until assigned.
 */
package core;

public final class StreamCallbacks {
   public Object watchHandler;
   public Object writeHandler;
}
