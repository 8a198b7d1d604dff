/*
 * Immutable holder for a protocol command's name, set once at construction.
 */
package app.protocol;

public final class ProtocolCommand {
   public final String name;

   public ProtocolCommand(String name) {
      this.name = name;
   }
}
