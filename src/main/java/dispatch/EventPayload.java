/*
 * Empty payload class with no fields, handed to EventRelay sinks.
 */
package dispatch;

public final class EventPayload {
}
