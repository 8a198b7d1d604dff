/*
 * Empty final class with no state or behavior of its own.
 */
package source;

public final class DataHandle {
}
