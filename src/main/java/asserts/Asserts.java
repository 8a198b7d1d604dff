/*
 * Throws AssertionError with the message when the condition is false, whether or not JVM
 * assertions are enabled.
 */
package asserts;

public final class Asserts {
   public static void hardAssert(String message, boolean condition) {
      if (!condition) {
         throw new AssertionError(message);
      }
   }
}
