/*
 * Collects handled items into one thread-safe list: commands are added directly, and futures add
 * their results once they complete.
 */
package session;

import app.protocol.ProtocolCommand;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records each future's result once it is done, and each command it handles.
 */
public final class SessionHost {
   /**
    * Copy-on-write, so completion listeners on other threads can append while readers iterate.
    */
   public final List<Object> handled = new CopyOnWriteArrayList<>();

   public void handleFuture(ListenableFuture future) {
      // directExecutor runs the listener on the thread that completes the future, or at once if it
      // is already done; for a failed future, getUnchecked throws there and nothing is added.
      future.addListener(() -> handled.add(Futures.getUnchecked(future)), MoreExecutors.directExecutor());
   }

   public void handleCommand(ProtocolCommand command) {
      handled.add(command);
   }
}
