/*
 * Throws an IllegalStateException with no message when the given condition is false.
 */
package checks;

public final class StateChecks {
   public static void check(boolean expression) {
      if (!expression) {
         throw new IllegalStateException();
      }
   }
}
