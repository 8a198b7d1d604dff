package streams;

import com.google.protobuf.ByteString;

/**
 * Callback interface that takes one ByteString token.
 */
public interface WriteHandler {
   void onStreamToken(ByteString token);
}
