/*
 * Creates a ClientCore on the first ensureConfigured call; later calls keep the existing client.
 */
package bindings;

import core.ClientCore;

public final class ClientHolder {
   public Object client;

   public void ensureConfigured() {
      if (client == null) {
         client = new ClientCore();
      }
   }
}
