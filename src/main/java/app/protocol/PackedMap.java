/*
 * Builds a read-only map from the first n key-value pairs of an alternating array, folds repeated
 * keys into one entry, and exposes entries and keys in first-insertion order.
 */
package app.protocol;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A read-only map over alternating keys and values. A repeated key keeps its first position and
 * takes the later value; the duplicate is recorded in the builder's extra.
 */
public final class PackedMap extends AbstractMap<Object, Object> {
   private final Object[] entries;
   private final int size;

   private PackedMap(Object[] entries, int size) {
      this.entries = entries;
      this.size = size;
   }

   public static PackedMap create(int n, Object[] alternating, ProtocolState builder) {
      // Sized for n distinct pairs. When keys repeat, the slots past size*2 stay null and are
      // never read, because every view stops at size.
      Object[] packed = new Object[n * 2];
      int size = 0;
      next:
      for (int i = 0; i < n; i++) {
         Object key = alternating[i * 2];
         Object value = alternating[i * 2 + 1];
         // Linear scan over the keys kept so far, so building costs O(n²) comparisons; equals is
         // called on the stored key.
         for (int j = 0; j < size; j++) {
            if (packed[j * 2].equals(key)) {
               // Only the latest clash is kept. For example, pairs a=1, a=2, a=3 leave
               // DuplicateEntry(a, 2, 3), and the map holds a=3 at a's first position.
               builder.extra = new DuplicateEntry(key, packed[j * 2 + 1], value);
               packed[j * 2 + 1] = value;
               continue next;
            }
         }
         packed[size * 2] = key;
         packed[size * 2 + 1] = value;
         size++;
      }
      return new PackedMap(packed, size);
   }

   @Override
   public Set<Entry<Object, Object>> entrySet() {
      // Rebuilt on every call; the LinkedHashSet keeps array order, and the unmodifiable wrapper
      // blocks changes.
      Set<Entry<Object, Object>> set = new LinkedHashSet<>();
      for (int i = 0; i < size; i++) {
         set.add(new SimpleImmutableEntry<>(entries[i * 2], entries[i * 2 + 1]));
      }
      return Collections.unmodifiableSet(set);
   }

   @Override
   public KeySetView keySet() {
      // Passes the packed array itself to the view instead of copying it.
      return new KeySetView(entries, size);
   }
}
