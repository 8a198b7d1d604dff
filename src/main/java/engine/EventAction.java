/*
 * Immutable wrapper around an integer action kind.
 */
package engine;

public final class EventAction {
   public final int kind;

   public EventAction(int kind) {
      this.kind = kind;
   }
}
