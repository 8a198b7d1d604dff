/*
 * Static helpers: one rejects a map entry whose key or value is null, and the other walks an
 * iterable to its final element.
 */
package app.protocol;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionUtils {
   /**
    * The key is checked first, so an entry with both parts null reports the null key.
    */
   public static void checkEntryNotNull(Object key, Object value) {
      if (key == null) {
         throw new NullPointerException("null key in entry: null=" + value);
      } else if (value == null) {
         throw new NullPointerException("null value in entry: " + key + "=null");
      }
   }

   /**
    * Consumes the whole iterator, so it takes linear time; an empty iterable throws
    * NoSuchElementException rather than returning null.
    */
   public static Object getLast(Iterable<?> iterable) {
      Iterator<?> iterator = iterable.iterator();
      if (!iterator.hasNext()) {
         throw new NoSuchElementException();
      }
      Object last = iterator.next();
      while (iterator.hasNext()) {
         last = iterator.next();
      }
      return last;
   }
}
