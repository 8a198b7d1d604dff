/*
 * Exercises three DispatchTask setups by building each from a target plus arguments and calling
 * run() directly. The setups cover first-frame video events, crash log lines and analytics session
 * timeouts, and each result is checked through listener lists, the log store or a
 * TaskCompletionSource.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import crash.CrashReporter;

import crashlog.QueueLogStore;

import crashreport.CrashController;
import crashreport.ExceptionHandler;

import engine.PlayerCore;
import engine.PlayerListenerBridge;

import events.FirstFrameEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import session.AnalyticsSession;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
   @Test
   public void firstFrameReachesAnalyticsAndPlayerListenersOnlyForCurrentOutput() {
      PlayerCore player = new PlayerCore();
      player.videoOutput = new Object();
      List<Object> analytics = new ArrayList<>();
      List<Integer> playerEvents = new ArrayList<>();
      player.analytics.listeners.add((time, id, event) -> analytics.add(event));
      player.listeners.listeners.add((id, event) -> playerEvents.add(id));
      // Analytics listeners record the event itself, while player listeners record only the event
      // id.
      VideoEventDispatcher dispatcher = new VideoEventDispatcher(new PlayerListenerBridge(player));

      // The output passed is the player's current videoOutput, so both sides receive it; the
      // player listener id expected is 26.
      new DispatchTask(dispatcher, player.videoOutput, 42L).run();
      FirstFrameEvent event = (FirstFrameEvent)analytics.get(0);
      assertSame(player.videoOutput, event.output);
      assertEquals(42L, event.renderTimeMs);
      assertEquals(List.of(26), playerEvents);

      // A different output object still reaches analytics, which now holds two events, but adds
      // nothing for player listeners.
      new DispatchTask(dispatcher, new Object(), 43L).run();
      assertEquals(2, analytics.size());
      assertEquals(1, playerEvents.size());
   }

   @Test
   public void crashLogLineIsWrittenUnlessHandlingException() {
      CrashController controller = new CrashController();
      QueueLogStore log = new QueueLogStore(10);
      controller.logManager.currentLog = log;
      CrashReporter reporter = new CrashReporter(controller);

      // Logged even though no exceptionHandler is set yet; each line has the form "<time>
      // <message>".
      new DispatchTask(reporter, 5L, "first", 1).run();
      controller.exceptionHandler = new ExceptionHandler();
      new DispatchTask(reporter, 6L, "second", 1).run();
      controller.exceptionHandler.handlingException.set(true);
      // While handlingException is true the line is dropped, so only the first two lines reach the
      // log.
      new DispatchTask(reporter, 7L, "third", 1).run();
      assertEquals(List.of("5 first", "6 second"), new ArrayList<>(log.lines));
   }

   @Test
   public void analyticsSessionTimeoutCompletesTheTask() {
      MeasurementClient client = new MeasurementClient();
      TaskCompletionSource<Object> done = new TaskCompletionSource<>();
      // The timeout is passed through to the measurement client, and the task completes
      // successfully with a null result.
      new DispatchTask(new AnalyticsSession(new FirebaseAnalytics(client)), 600L, done, 2).run();
      assertEquals(600L, client.sessionTimeoutMs);
      assertTrue(done.getTask().isSuccessful());
      assertNull(done.getTask().getResult());

      TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
      // With null analytics, the failure lands in the TaskCompletionSource as a
      // NullPointerException instead of escaping run().
      new DispatchTask(new AnalyticsSession(null), 600L, failed, 2).run();
      assertTrue(failed.getTask().getException() instanceof NullPointerException);
   }
}
