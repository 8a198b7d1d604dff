/*
 * Base stream state: it starts Initial, counts as started only while Open, and close stores the
 * final state together with a status that may be null.
 */
package remote;

import rpc.CallStatus;

public class BaseStream {
   public StreamState state = StreamState.Initial;
   public CallStatus closeStatus;
   public boolean backoffInhibited;

   public boolean isStarted() {
      return state == StreamState.Open;
   }

   public void close(StreamState finalState, CallStatus status) {
      state = finalState;
      closeStatus = status;
   }

   public void inhibitBackoff() {
      backoffInhibited = true;
   }
}
