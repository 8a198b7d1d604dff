/*
 * Reusable byte buffer with a read position and a limit; reset allocates a new array only when the
 * current one is too small.
 */
package media;

public final class PacketBuffer {
   public byte[] data = MediaUtil.EMPTY_BYTES;
   public int limit;
   public int position;

   public int bytesLeft() {
      return limit - position;
   }

   public void reset(int limit) {
      // An array that is already big enough is kept along with its old bytes; for example, a
      // 64-byte array reset to limit 16 stays.
      reset(data.length < limit ? new byte[limit] : data, limit);
   }

   public void reset(byte[] data, int limit) {
      this.data = data;
      this.limit = limit;
      this.position = 0;
   }

   public void setPosition(int position) {
      this.position = position;
   }
}
