package streams;

import com.google.protobuf.k_2;

public interface WriteHandler {
   void onStreamToken(k_2 token);
}
