package rtsp;

import android.util.SparseArray;

import androidx.datastore.preferences.protobuf.j_2;

import java.util.function.Consumer;

public final class RtspConnection {
   public final SparseArray<OutgoingRequest> pendingRequests = new SparseArray<>();
   public final MessageChannel channel;
   public final Consumer<j_2> errorListener;
   public String userAgent;
   public String userInfo;
   public AuthInfo authInfo;
   public String sessionId;

   public RtspConnection(MessageChannel channel, Consumer<j_2> errorListener) {
      this.channel = channel;
      this.errorListener = errorListener;
   }

   public static void dispatchError(RtspConnection connection, j_2 error) {
      connection.errorListener.accept(error);
   }
}
