/*
 * Client that owns a work queue and a stream supervisor and turns the network on at construction.
 * After terminate, every ensureActive call throws.
 */
package core;

import engine.StreamSupervisor;

public final class ClientCore {
   public final WorkQueue queue = new WorkQueue();
   public final StreamSupervisor supervisor = new StreamSupervisor();
   /**
    * Volatile, so a terminate call on one thread is seen by ensureActive on another.
    */
   private volatile boolean terminated;

   public ClientCore() {
      supervisor.enableNetwork();
   }

   public void ensureActive() {
      if (terminated) {
         throw new IllegalStateException("The client has already been terminated");
      }
   }

   public void terminate() {
      terminated = true;
   }
}
