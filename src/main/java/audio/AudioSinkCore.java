/*
 * Holds the capabilities receiver, which is mutable and null until assigned.
 */
package audio;

import receivers.CapabilitiesReceiver;

public final class AudioSinkCore {
   public CapabilitiesReceiver capabilitiesReceiver;
}
