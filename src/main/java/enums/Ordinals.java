/*
 * Compares two ordinal values for plain integer equality.
 */
package enums;

public final class Ordinals {
   public static boolean same(int first, int second) {
      return first == second;
   }
}
