/*
 * Holds a handler and a payload, and whatever the kind value is, run passes that payload to the
 * handler's handle method exactly once.
 */
package tasks;

import handlers.PayloadHandler;

import payloads.Payload;

public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final PayloadHandler target;
   public final Payload argument;

   public DispatchRunnable(PayloadHandler target, Payload argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.target.handle(this.argument);
         return;
      default:
         this.target.handle(this.argument);
      }
   }
}
