/*
 * Delegates to checks.StateChecks, so a false condition throws IllegalStateException.
 */
package guards;

public final class StateChecks {
   public static void checkState(boolean expression) {
      checks.StateChecks.check(expression);
   }
}
