/*
 * Runnable that switches a client's stream supervisor between network off, closing both channels,
 * and network on, opening both.
 */
package core;

import engine.StreamSupervisor;

/**
 * Kind 2 disables the client's network; any other kind enables it.
 */
public final class ClientTask implements Runnable {
   private final ClientCore client;
   private final int kind;

   public ClientTask(ClientCore client, int kind) {
      this.client = client;
      this.kind = kind;
   }

   @Override
   public void run() {
      StreamSupervisor supervisor = client.supervisor;
      if (kind == 2) {
         // The flag is cleared by hand here because disableNetworkInternal leaves it alone;
         // enableNetwork sets the flag itself.
         supervisor.networkEnabled = false;
         supervisor.disableNetworkInternal();
      } else {
         supervisor.enableNetwork();
      }
   }
}
