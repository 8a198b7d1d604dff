package app.protocol;

public final class CollectionSizing {
   /**
    * Grows by half plus one, or to minCapacity when that is larger.
    */
   public static int expandedCapacity(int oldCapacity, int minCapacity) {
      return Math.max(minCapacity, oldCapacity + (oldCapacity >> 1) + 1);
   }
}
