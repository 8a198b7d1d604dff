/*
 * Tests TaskDispatcher, which picks an action from its first int argument and applies it to the
 * target and value that follow. Each test runs dispatchers directly or on a new thread, then
 * checks the effects on the Firestore plugin, the client, streams, logging or registered
 * listeners.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.media.session.Logger;

import app.protocol.ProtocolState;

import bindings.ListenerHost;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;

import core.ClientCore;
import core.StreamCallbacks;

import engine.StreamSupervisor;

import events.EventRelay;

import java.util.ArrayList;
import java.util.List;

import model.ChangeNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import remote.BaseStream;
import remote.NetworkReceiver;
import remote.NetworkWatcher;
import remote.Reachability;
import remote.StreamState;

import results.VoidReply;

import rpc.CallStatus;
import rpc.Headers;

import streams.WatchHandler;
import streams.WriteHandler;

@RunWith(RobolectricTestRunner.class)
public class FirestoreDispatchTest {
   /**
    * VoidReply that keeps only the last outcome: the string "ok" on success, or the throwable on
    * error.
    */
   static final class Reply implements VoidReply {
      Object outcome;

      @Override
      public void success() {
         outcome = "ok";
      }

      @Override
      public void error(Throwable error) {
         outcome = error;
      }
   }

   /**
    * Runs the task on a new thread and waits for it to finish, so the action does not run on the
    * Robolectric main thread.
    */
   static void runOnThread(Runnable task) throws InterruptedException {
      Thread thread = new Thread(task);
      thread.start();
      thread.join();
   }

   @Test
   public void terminatesAndRemovesEveryInstance() throws Exception {
      FirebaseFirestore firestore = FirestorePlugin.firestoreFor(new FirestoreApp("a"));
      FirestorePlugin plugin = new FirestorePlugin();
      plugin.listeners.put("query", new Object());
      TaskCompletionSource<Object> onMainThread = new TaskCompletionSource<>();
      new TaskDispatcher(0, plugin, onMainThread).run();
      assertTrue(onMainThread.getTask().getException() instanceof IllegalStateException);

      TaskCompletionSource<Object> done = new TaskCompletionSource<>();
      runOnThread(new TaskDispatcher(0, plugin, done));
      assertTrue(done.getTask().isSuccessful());
      assertTrue(FirestorePlugin.instanceCache.isEmpty());
      assertTrue(plugin.listeners.isEmpty());
      // The terminated client then rejects further use.
      assertThrows(IllegalStateException.class, ((ClientCore)firestore.clientProvider.client)::ensureActive);
   }

   @Test
   public void debugLoggingSwitch() {
      Reply reply = new Reply();
      new TaskDispatcher(1, true, reply).run();
      assertEquals(1, Logger.logLevel);
      new TaskDispatcher(1, false, reply).run();
      assertEquals(2, Logger.logLevel);
      assertEquals("ok", reply.outcome);
      new TaskDispatcher(1, null, reply).run();
      assertTrue(reply.outcome instanceof NullPointerException);
   }

   @Test
   public void networkDisabledAndEnabledThroughTheClientQueue() throws Exception {
      FirestoreApp app = new FirestoreApp("net");
      Reply off = new Reply();
      runOnThread(new TaskDispatcher(2, app, off));
      ClientCore client = (ClientCore)FirestorePlugin.firestoreFor(app).clientProvider.client;
      StreamSupervisor supervisor = client.supervisor;
      assertEquals("ok", off.outcome);
      assertFalse(supervisor.networkEnabled || supervisor.watchChannel.isStarted());

      Reply on = new Reply();
      runOnThread(new TaskDispatcher(3, app, on));
      assertEquals("ok", on.outcome);
      assertTrue(supervisor.networkEnabled && supervisor.watchChannel.isStarted());

      client.terminate();
      runOnThread(new TaskDispatcher(2, app, off));
      assertTrue(off.outcome instanceof IllegalStateException);
   }

   @Test
   public void handlersAndRelayGetTheirArguments() {
      List<Object> received = new ArrayList<>();
      StreamCallbacks callbacks = new StreamCallbacks();
      callbacks.watchHandler = (WatchHandler)received::add;
      callbacks.writeHandler = (WriteHandler)received::add;
      ChangeNotice change = new ChangeNotice();
      ByteString token = ByteString.copyFrom(new byte[] {1});
      EventPayload payload = new EventPayload();
      new TaskDispatcher(4, callbacks, change).run();
      new TaskDispatcher(5, callbacks, token).run();
      new TaskDispatcher(6, new EventRelay(received::add), payload).run();
      assertEquals(List.of(change, token, payload), received);
   }

   @Test
   public void allowedHeadersAreLoggedOnlyWithDebugOn() {
      ProtocolState state = new ProtocolState(0, (byte)0);
      state.extra = new BaseStream();
      Logger.logLevel = 2;
      new TaskDispatcher(25, state, new Headers("date", "d1")).run();
      Logger.logLevel = 1;
      new TaskDispatcher(25, state, new Headers("secret", "s")).run();
      assertTrue(ShadowLog.getLogsForTag("BaseStream").isEmpty());
      new TaskDispatcher(25, state, new Headers("Date", "d1", "secret", "s", "Date", "d2")).run();
      assertTrue(ShadowLog.getLogsForTag("BaseStream").get(0).msg.endsWith("Stream received headers: {Date=d2}"));
   }

   @Test
   public void serverCloseNeedsAStartedStream() {
      ProtocolState state = new ProtocolState(0, (byte)0);
      BaseStream stream = new BaseStream();
      state.extra = stream;
      CallStatus status = new CallStatus(14);
      AssertionError notStarted = assertThrows(AssertionError.class, new TaskDispatcher(26, state, status)::run);
      assertEquals("Can't handle server close on non-started stream!", notStarted.getMessage());
      // Open counts as started for this check.
      stream.state = StreamState.Open;
      new TaskDispatcher(26, state, status).run();
      assertEquals(StreamState.Error, stream.state);
      assertEquals(status, stream.closeStatus);
      assertTrue(ShadowLog.getLogsForTag("BaseStream").get(1).msg.endsWith("Stream closed with status: CallStatus{code=14}."));
   }

   @Test
   public void networkCallbackAndReceiverAreUnregistered() {
      Application context = RuntimeEnvironment.getApplication();
      ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
      NetworkWatcher watcher = new NetworkWatcher();
      connectivity.registerDefaultNetworkCallback(watcher);
      NetworkReceiver receiver = new NetworkReceiver();
      context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
      ListenerHost host = new ListenerHost();
      host.owner = connectivity;
      host.context = context;
      new TaskDispatcher(27, host, watcher).run();
      new TaskDispatcher(28, host, receiver).run();
      assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
      assertTrue(shadowOf(context).getRegisteredReceivers().isEmpty());
   }

   @Test
   public void streamsRestartOnlyForDisagreeingReachability() {
      StreamSupervisor supervisor = new StreamSupervisor();
      supervisor.onlineTracker.state = 2;
      new TaskDispatcher(29, supervisor, Reachability.UNREACHABLE).run();
      supervisor.enableNetwork();
      new TaskDispatcher(29, supervisor, Reachability.REACHABLE).run();
      supervisor.onlineTracker.state = 3;
      new TaskDispatcher(29, supervisor, Reachability.UNREACHABLE).run();
      assertFalse(supervisor.writeChannel.backoffInhibited);

      // State 3 with REACHABLE restarts the streams: the state becomes 1, both channels get
      // backoff inhibited, and the write channel runs with the network enabled.
      new TaskDispatcher(29, supervisor, Reachability.REACHABLE).run();
      assertEquals(1, supervisor.onlineTracker.state);
      assertTrue(supervisor.writeChannel.backoffInhibited && supervisor.watchChannel.backoffInhibited);
      assertTrue(supervisor.networkEnabled && supervisor.writeChannel.isStarted());
   }
}
