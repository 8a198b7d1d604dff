/*
 * Checked exception for media parsing failures that carries only a message.
 */
package parsing;

public final class MediaParseException extends Exception {
   public MediaParseException(String message) {
      super(message);
   }
}
