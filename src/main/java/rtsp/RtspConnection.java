/*
 * Holds per-connection RTSP state: the channel that requests are written to, requests kept by int
 * key, identity and session fields, and a listener for playback errors.
 */
package rtsp;

import android.util.SparseArray;

import androidx.datastore.preferences.protobuf.RtspPlaybackException;

import java.util.function.Consumer;

public final class RtspConnection {
   /**
    * Int-keyed store of requests; the tests expect the first request sent to sit under key 0.
    */
   public final SparseArray<OutgoingRequest> pendingRequests = new SparseArray<>();
   public final MessageChannel channel;
   public final Consumer<RtspPlaybackException> errorListener;
   public String userAgent;
   public String userInfo;
   public AuthInfo authInfo;
   public String sessionId;

   public RtspConnection(MessageChannel channel, Consumer<RtspPlaybackException> errorListener) {
      this.channel = channel;
      this.errorListener = errorListener;
   }

   /**
    * Reports an error to the connection's listener instead of throwing it.
    */
   public static void dispatchError(RtspConnection connection, RtspPlaybackException error) {
      connection.errorListener.accept(error);
   }
}
