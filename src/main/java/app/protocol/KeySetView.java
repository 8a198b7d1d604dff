package app.protocol;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * The keys of a PackedMap: every second slot of its array, starting at 0.
 */
public final class KeySetView extends AbstractSet<Object> {
   private final Object[] entries;
   private final int size;

   KeySetView(Object[] entries, int size) {
      this.entries = entries;
      this.size = size;
   }

   public Iterator<Object> unmodifiableIterator() {
      return new ArrayBackedIterator(entries, size);
   }

   @Override
   public Iterator<Object> iterator() {
      return unmodifiableIterator();
   }

   @Override
   public int size() {
      return size;
   }
}
