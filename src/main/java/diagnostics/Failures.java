/*
 * Always throws IllegalArgumentException with the message and never returns normally.
 */
package diagnostics;

public final class Failures {
   public static void fail(String message) {
      throw new IllegalArgumentException(message);
   }
}
