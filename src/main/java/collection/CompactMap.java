/*
 * LinkedHashMap kept in insertion order; its constructor only passes the initial capacity through.
 */
package collection;

import java.util.LinkedHashMap;

public final class CompactMap<K, V> extends LinkedHashMap<K, V> {
   public CompactMap(int capacity) {
      super(capacity);
   }
}
