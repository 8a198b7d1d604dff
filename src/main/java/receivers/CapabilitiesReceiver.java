/*
 * Holds the context and attributes given at construction, plus the routed device and the latest
 * capabilities, which each onChanged call replaces.
 */
package receivers;

import audio.Capabilities;

public final class CapabilitiesReceiver {
   public final Object context;
   public final Object attributes;
   public Object routedDevice;
   public Capabilities capabilities;

   public CapabilitiesReceiver(Object context, Object attributes) {
      this.context = context;
      this.attributes = attributes;
   }

   public void onChanged(Capabilities capabilities) {
      this.capabilities = capabilities;
   }
}
