/*
 * Outcome of a timestamp search: a type code, a timestamp, and a byte offset.
 */
package extractor;

public final class SearchResult {
   /**
    * One shared immutable instance with type -3 and offset -1, reused wherever this result is
    * returned.
    */
   public static final SearchResult NO_TIMESTAMP = new SearchResult(-3, -9223372036854775807L, -1L);
   public final int type;
   public final long timestamp;
   public final long offset;

   public SearchResult(int type, long timestamp, long offset) {
      this.type = type;
      this.timestamp = timestamp;
      this.offset = offset;
   }
}
