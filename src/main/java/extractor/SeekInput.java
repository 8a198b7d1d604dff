/*
 * Byte-array input with a movable read position, read through by timestamp searchers.
 */
package extractor;

/**
 * Reads a byte array from position onwards.
 */
public final class SeekInput {
   private final byte[] source;
   public final long length;
   public long position;

   public SeekInput(byte[] source, long position) {
      this.source = source;
      this.length = source.length;
      this.position = position;
   }

   public void readFully(byte[] target, int offset, int count) {
      // The long position is cast to int. A read past the end throws IndexOutOfBoundsException
      // before position moves.
      System.arraycopy(source, (int)position, target, offset, count);
      position += count;
   }
}
