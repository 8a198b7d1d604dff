/*
 * Switches the write and watch channels together, to Open or to Initial, and tracks whether the
 * network is enabled.
 */
package engine;

import remote.OnlineTracker;
import remote.StreamState;
import remote.WatchChannel;
import remote.WriteChannel;

public final class StreamSupervisor {
   public final OnlineTracker onlineTracker = new OnlineTracker();
   public final WriteChannel writeChannel = new WriteChannel();
   public final WatchChannel watchChannel = new WatchChannel();
   public boolean networkEnabled;

   /**
    * Leaves networkEnabled untouched, so ClientTask clears that flag before calling this; both
    * channels close with a null status.
    */
   public void disableNetworkInternal() {
      writeChannel.close(StreamState.Initial, null);
      watchChannel.close(StreamState.Initial, null);
   }

   public void enableNetwork() {
      networkEnabled = true;
      writeChannel.state = StreamState.Open;
      watchChannel.state = StreamState.Open;
   }
}
