/*
 * Mutable bag of four untyped fields that other code fills and reads.
 */
package shared;

public final class DataBundle {
   public Object userId;
   public Object executors;
   public Object target;
   public Object name;
}
