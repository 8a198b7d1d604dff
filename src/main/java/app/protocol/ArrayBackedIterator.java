package app.protocol;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates count keys stored at the even slots of an alternating key and value array.
 */
public final class ArrayBackedIterator implements Iterator<Object> {
   private final Object[] array;
   private final int count;
   private int index;

   ArrayBackedIterator(Object[] array, int count) {
      this.array = array;
      this.count = count;
   }

   @Override
   public boolean hasNext() {
      return index < count;
   }

   @Override
   public Object next() {
      if (index >= count) {
         throw new NoSuchElementException();
      }
      return array[2 * index++];
   }
}
