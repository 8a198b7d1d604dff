/*
 * Immutable event with an integer kind, passed to ListenerSet consumers.
 */
package player;

public final class ListenerEvent {
   public final int kind;

   public ListenerEvent(int kind) {
      this.kind = kind;
   }
}
