/*
 * Empty interface that marks payload types handled by PayloadHandler.
 */
package payloads;

public interface Payload {
}
