package dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventTime;
import analytics.MetricsReporter;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRouting;
import android.media.metrics.IMediaMetricsManager;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.Handler;
import android.os.Looper;

import app.analytics.EventForwarder;

import audio.AudioListener;
import audio.AudioSinkCore;

import bindings.ListenerHost;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import common.AudioAttrs;
import common.MediaTimeline;

import engine.EventAction;
import engine.HolderSnapshot;
import engine.PlaybackSnapshot;
import engine.PlaybackUpdate;
import engine.PlayerCore;
import engine.PlayerListenerBridge;
import engine.PlaylistTimeline;
import engine.StatsUpdate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import receivers.CapabilitiesReceiver;

import source.PeriodKey;

import wrappers.Wrapper;

@RunWith(RobolectricTestRunner.class)
public class PlayerDispatchTest {
   /**
    * Records the arguments of the last applyPlaybackInfo call after the real one runs, so a test
    * can check what the dispatcher derived.
    */
   static final class Player extends PlayerCore {
      List<Object> applied;

      @Override
      public void applyPlaybackInfo(PlaybackSnapshot info, int change, boolean discontinuity, int reason, long startUs, int windowIndex) {
         super.applyPlaybackInfo(info, change, discontinuity, reason, startUs, windowIndex);
         applied = List.of(discontinuity, reason, startUs, windowIndex);
      }
   }

   @Test
   public void snapshotAppliedWhenAcksReachZero() {
      MediaTimeline first = new MediaTimeline();
      first.periods.put("p0", 500000L);
      MediaTimeline second = new MediaTimeline();
      second.periods.put("p1", 0L);
      PlaylistTimeline playlist = new PlaylistTimeline(first, second);
      Player player = new Player();
      player.holderSnapshots.add(new HolderSnapshot());
      player.holderSnapshots.add(new HolderSnapshot());
      player.playbackInfo = new PlaybackSnapshot(playlist, new PeriodKey("p1", -1), 0L, 1000L);
      // Two acknowledgements are outstanding and each update here carries 1, so the first update
      // only stores its discontinuity and reason.
      player.pendingAcks = 2;
      PlaybackSnapshot content = new PlaybackSnapshot(playlist, new PeriodKey("p0", -1), 2000000L, 0L);

      new TaskDispatcher(7, player, new PlaybackUpdate(1, true, 3, content)).run();
      assertNull(player.applied);
      // The count reaches zero, so the held flag true and reason 3 are applied; for a content
      // period the start is 2000000 plus p0's 500000, giving 2500000.
      new TaskDispatcher(7, player, new PlaybackUpdate(1, false, 0, content)).run();
      assertEquals(List.of(true, 3, 2500000L, 1), player.applied);
      assertSame(content, player.playbackInfo);
      // Each holder snapshot takes a timeline from the playlist, and the pending discontinuity is
      // cleared after the snapshot is applied.
      assertSame(second, player.holderSnapshots.get(1).timeline);
      assertFalse(player.pendingDiscontinuity);

      player.pendingAcks = 1;
      // For an ad period (group 0) the position is used as is: 3000000.
      new TaskDispatcher(7, player, new PlaybackUpdate(1, true, 4, new PlaybackSnapshot(playlist, new PeriodKey("p0", 0), 3000000L, 0L))).run();
      assertEquals(List.of(true, 4, 3000000L, 0), player.applied);

      player.pendingAcks = 1;
      player.maskingWindowIndex = 5;
      // An empty timeline gives TIME_UNSET and window -1; with no new discontinuity the last
      // reason, 4, is passed, and maskingWindowIndex goes back to -1.
      new TaskDispatcher(7, player, new PlaybackUpdate(1, false, 0, new PlaybackSnapshot(new MediaTimeline(), content.periodId, 0L, 0L))).run();
      assertEquals(List.of(false, 4, -9223372036854775807L, -1), player.applied);
      assertEquals(-1, player.maskingWindowIndex);
   }

   @Test
   public void jobFinishesWithoutReschedule() {
      JobInfoSchedulerService service = new JobInfoSchedulerService();
      new TaskDispatcher(8, service, null).run();
      assertTrue(shadowOf(service).getIsJobFinished());
      assertFalse(shadowOf(service).getIsRescheduleNeeded());
   }

   @Test
   public void metricsEventsReachThePlaybackSession() {
      List<Object> reported = new ArrayList<>();
      IMediaMetricsManager service = (IMediaMetricsManager)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IMediaMetricsManager.class}, (proxy, method, args) -> {
               reported.add(args[1]);
               return null;
            });
      MetricsReporter reporter = new MetricsReporter(new MediaMetricsManager(service, 0).createPlaybackSession());
      List<Object> events = List.of(new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_AUDIO).build(), new NetworkEvent.Builder().build(),
            new PlaybackErrorEvent.Builder().setException(new Exception()).build(), new PlaybackMetrics.Builder().build(), new PlaybackStateEvent.Builder().build());
      for (int i = 0; i < 5; i++) {
         new TaskDispatcher(9 + i, reporter, events.get(i)).run();
      }
      assertEquals(events, reported);
   }

   @Test
   public void statsAreCountedAndReadingPeriodEventSent() {
      PlayerCore player = new PlayerCore();
      EventForwarder forwarder = new EventForwarder(new PlayerListenerBridge(player));
      new TaskDispatcher(18, forwarder, new StatsUpdate(3, 1)).run();
      new TaskDispatcher(18, forwarder, new StatsUpdate(2, 0)).run();
      assertEquals(5, player.counters.renderedFrames);
      assertEquals(1, player.counters.droppedFrames);

      PeriodKey reading = new PeriodKey("r", -1);
      player.analytics.queueTracker.readingPeriod = reading;
      List<Object> sent = new ArrayList<>();
      player.analytics.listeners.add((time, id, event) -> sent.addAll(List.of(time.periodId, id, event.getClass())));
      new TaskDispatcher(19, forwarder, player.counters).run();
      assertEquals(List.of(reading, 1013, EventAction.class), sent);
   }

   @Test
   public void newRoutedDeviceGivesNewCapabilities() {
      AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
      Object port = ReflectionHelpers.getField(device, "mPort");
      // The device gets one 16-bit PCM encoding and a stereo mask, so the derived capabilities are
      // known in advance: stereo gives a maximum channel count of 2.
      ReflectionHelpers.setField(port, "mFormats", new int[] {AudioFormat.ENCODING_PCM_16BIT});
      ReflectionHelpers.setField(port, "mChannelMasks", new int[] {AudioFormat.CHANNEL_OUT_STEREO});
      ReflectionHelpers.setField(port, "mChannelIndexMasks", new int[0]);
      AudioRouting routing = (AudioRouting)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AudioRouting.class},
            (proxy, method, args) -> device);
      AudioSinkCore sink = new AudioSinkCore();
      CapabilitiesReceiver receiver = new CapabilitiesReceiver(RuntimeEnvironment.getApplication(), new AudioAttrs());
      sink.capabilitiesReceiver = receiver;
      ListenerHost host = new ListenerHost();
      host.handler = new Handler(Looper.getMainLooper());
      host.owner = new Wrapper(sink);
      new TaskDispatcher(20, host, routing).run();
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(receiver.routedDevice);

      host.listener = new AudioListener() {};
      new TaskDispatcher(20, host, routing).run();
      shadowOf(Looper.getMainLooper()).idle();
      assertSame(device, receiver.routedDevice);
      assertArrayEquals(new int[] {AudioFormat.ENCODING_PCM_16BIT}, receiver.capabilities.encodings);
      assertEquals(2, receiver.capabilities.maxChannelCount);

      // Action 21 with the device already routed does not recompute the capabilities cleared here.
      receiver.capabilities = null;
      new TaskDispatcher(21, host, device).run();
      assertNull(receiver.capabilities);
   }
}
