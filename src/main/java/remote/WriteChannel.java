/*
 * Write stream that inherits all of its behavior from BaseStream.
 */
package remote;

public final class WriteChannel extends BaseStream {
}
