/*
 * Records a key seen twice together with both of its values, and builds the exception that reports
 * the clash when asked.
 */
package app.protocol;

public final class DuplicateEntry {
   private final Object key;
   private final Object first;
   private final Object second;

   public DuplicateEntry(Object key, Object first, Object second) {
      this.key = key;
      this.first = first;
      this.second = second;
   }

   /**
    * For key k with values 1 then 2, the message reads "Multiple entries with same key: k=1 and
    * k=2".
    */
   public IllegalArgumentException toException() {
      return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + first + " and " + key + "=" + second);
   }
}
