// Stand-in for the error type, from outside code, that carries a parse failure to a listener.
package androidx.datastore.preferences.protobuf;

public final class RtspPlaybackException extends RuntimeException {
   public RtspPlaybackException(Throwable cause) {
      super(cause);
   }
}
