/*
 * Shares one zero-length byte array so empty buffers need no allocation.
 */
package media;

public final class MediaUtil {
   public static final byte[] EMPTY_BYTES = new byte[0];
}
