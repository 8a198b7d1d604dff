// Stand-in for the error type, from outside code, that carries a parse failure to a listener.
package androidx.datastore.preferences.protobuf;

public final class j_2 extends RuntimeException {
   public j_2(Throwable cause) {
      super(cause);
   }
}
