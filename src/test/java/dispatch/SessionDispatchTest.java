/*
 * Drives TaskDispatcher, which picks an action by an int kind or by its constructor's argument
 * types, against hand-wired targets and checks each effect through their public fields: delivered
 * results and commands, stored settings and metadata, a released latch, and cleared messaging
 * state. Each test calls run() directly.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.protocol.ProtocolCommand;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.SettableFuture;

import crashreport.CrashController;
import crashreport.CrashSettings;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;

import messaging.BackgroundTasks;
import messaging.MessagingPlugin;

import metadata.MetadataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.SessionHost;

import shared.DataBundle;

import workers.WorkerSet;

@RunWith(RobolectricTestRunner.class)
public class SessionDispatchTest {
   @Test
   public void sessionHostTakesFutureResultAndCommand() {
      SessionHost host = new SessionHost();
      SettableFuture<String> future = SettableFuture.create();
      // While the future is still pending, running the dispatcher must hand nothing to the host.
      new TaskDispatcher(host, 0, future).run();
      assertTrue(host.handled.isEmpty());
      // The expected order means setting the future delivers its result before the command
      // dispatched later.
      future.set("result");
      ProtocolCommand command = new ProtocolCommand("play");
      new TaskDispatcher(15, host, command).run();
      assertEquals(List.of("result", command), host.handled);
   }

   @Test
   public void crashSettingStoredAsFalse() {
      CrashSettings settings = new CrashSettings();
      // No value is passed in, so the false comes from the dispatcher for this kind.
      new TaskDispatcher(16, settings, "collection").run();
      assertEquals(false, settings.values.get("collection"));
   }

   @Test
   public void changedUserIdIsPersistedInBackground() throws Exception {
      CrashController controller = new CrashController();
      DataBundle metadata = controller.reporting.userMetadata;
      AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
      WorkerSet workers = new WorkerSet();
      MetadataStore store = new MetadataStore();
      metadata.userId = userId;
      metadata.executors = workers;
      metadata.target = store;
      metadata.name = "session";

      new TaskDispatcher(17, controller, "  user  ").run();
      // Blocks until an empty task on the background worker has run, so the store is read after
      // the queued write.
      workers.background.submit(() -> {}).get();
      // Surrounding spaces are trimmed, and the file name is the bundle name plus ".user".
      assertEquals(List.of("user"), store.files.get("session.user"));
      assertFalse(userId.isMarked());

      store.files.clear();
      // Dispatching the same id again must write nothing, because it no longer differs from the
      // stored one.
      new TaskDispatcher(17, controller, "user").run();
      workers.background.submit(() -> {}).get();
      assertTrue(store.files.isEmpty());
   }

   @Test
   public void backgroundMessageHandledThenLatchReleased() {
      CountDownLatch latch = new CountDownLatch(1);
      new TaskDispatcher(22, new Intent().putExtra("message", "hi"), latch).run();
      assertEquals(0, latch.getCount());
      // The list is static and kept across tests, so the last entry is this test's.
      List<?> messages = FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.messages;
      assertEquals("hi", ((Bundle)messages.get(messages.size() - 1)).getString("message"));
   }

   @Test
   public void metadataEntriesStoredUnderBundleName() {
      DataBundle bundle = new DataBundle();
      MetadataStore store = new MetadataStore();
      bundle.target = store;
      bundle.name = "session";
      List<String> entries = List.of("key=value");
      new TaskDispatcher(23, bundle, entries).run();
      // Unlike the user id, these entries are filed under the bundle name with no suffix.
      assertEquals(entries, store.files.get("session"));
   }

   @Test
   public void messagingStateCleared() {
      // Both maps are static, so the test seeds them in order to see them emptied.
      MessagingPlugin.registry.put("handle", 1);
      BackgroundTasks.pending.put(1, "task");
      TaskCompletionSource<Object> done = new TaskCompletionSource<>();
      new TaskDispatcher(done, new MessagingPlugin()).run();
      // getResult() throws on unfinished tasks, so null means the task completed with a null
      // result.
      assertNull(done.getTask().getResult());
      assertTrue(MessagingPlugin.registry.isEmpty());
      assertEquals(0, BackgroundTasks.pending.size());
   }
}
