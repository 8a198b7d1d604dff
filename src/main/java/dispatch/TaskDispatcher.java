/*
 * Wraps one of many small actions in a single Runnable, holding an integer kind plus two untyped
 * objects, payload and argument. When run, it switches on kind, casts the two objects to the types
 * that case expects, and then completes Firestore or messaging tasks, forwards stream and playback
 * updates, reports media metrics, records crash-report user ids, reacts to audio routing, logs
 * stream headers and closes, unregisters network listeners, or restarts streams when reachability
 * changes. Callers must pair each kind with matching object types, because a mismatch fails with
 * ClassCastException inside run. Kind 20 posts a new kind 21 instance onto a Handler, so device
 * changes reach the capabilities receiver on that Handler's thread.
 */
package dispatch;

import analytics.AnalyticsHub;
import analytics.MetricsReporter;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.media.session.Logger;

import androidx.lifecycle.UserIdWriter;

import app.analytics.EventForwarder;
import app.protocol.ProtocolCommand;
import app.protocol.ProtocolState;

import asserts.Asserts;

import audio.AudioListener;
import audio.AudioSinkCore;
import audio.Capabilities;

import bindings.ClientHolder;
import bindings.ListenerHost;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.firebase_auth_api.FrameCounters;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;

import common.AudioAttrs;
import common.MediaTimeline;
import common.PeriodInfo;

import core.ClientCore;
import core.ClientTask;
import core.StreamCallbacks;

import crashreport.CrashController;
import crashreport.CrashSettings;

import engine.EventAction;
import engine.PlaybackSnapshot;
import engine.PlaybackUpdate;
import engine.PlayerCore;
import engine.PlayerListenerBridge;
import engine.PlaylistTimeline;
import engine.StatsUpdate;
import engine.StreamSupervisor;
import engine.UpdateCounters;

import enums.Ordinals;

import events.EventRelay;

import guards.StateChecks;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;

import messaging.MessagingPlugin;

import metadata.KeyLimits;
import metadata.MetadataStore;

import model.ChangeNotice;

import receivers.CapabilitiesReceiver;

import remote.BaseStream;
import remote.HeaderPolicy;
import remote.NetworkReceiver;
import remote.NetworkWatcher;
import remote.OnlineTracker;
import remote.Reachability;
import remote.StreamState;

import results.VoidReply;

import rpc.CallStatus;
import rpc.HeaderKey;
import rpc.Headers;

import session.SessionHost;

import shared.DataBundle;

import source.PeriodKey;

import streams.WatchHandler;
import streams.WriteHandler;

import support.Replies;

import workers.WorkerSet;

import wrappers.Wrapper;

public final class TaskDispatcher implements Runnable {
   /**
    * Selects the case taken in run; kinds outside 0 to 28 fall to the reachability branch.
    */
   public final int kind;
   public final Object payload;
   public final Object argument;

   /**
    * Fixes kind 24, whose case completes the given task and then clears the plugin's state.
    */
   public TaskDispatcher(TaskCompletionSource completion, MessagingPlugin plugin) {
      this.kind = 24;
      this.argument = completion;
      this.payload = plugin;
   }

   /**
    * Reached only from kind 19, where argument must be the UpdateCounters used for the monitor
    * below.
    */
   private void handleEvent() {
      EventForwarder forwarder = (EventForwarder)this.payload;
      // Enters and leaves the monitor so earlier writes become visible.
      synchronized((UpdateCounters)this.argument) {}
      PlayerListenerBridge bridge = forwarder.listener;
      AnalyticsHub hub = bridge.player.analytics;
      // The event time is derived from the queue tracker's current reading period before the event
      // is sent through the analytics hub.
      hub.sendEvent(hub.eventTimeFor((PeriodKey)hub.queueTracker.readingPeriod), 1013, new EventAction(29));
   }

   /**
    * Fixes kind 14; the int parameter is not stored.
    */
   public TaskDispatcher(SessionHost host, int ignored, ListenableFuture future) {
      this.kind = 14;
      this.payload = host;
      this.argument = future;
   }

   /**
    * The caller owns the pairing: payload and argument must have the types that the chosen kind
    * casts to in run.
    */
   public TaskDispatcher(int kind, Object payload, Object argument) {
      this.kind = kind;
      this.payload = payload;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         FirestorePlugin plugin = (FirestorePlugin)this.payload;
         TaskCompletionSource completion = (TaskCompletionSource)this.argument;
         try {
            // The whole shutdown runs while holding the shared instance cache, so no other code
            // synchronized on it can add or look up instances in between.
            HashMap cache = FirestorePlugin.instanceCache;
            synchronized(cache) {
               // The keys are copied first so that removing entries inside the loop does not
               // change the collection being iterated.
               ArrayList instances = new ArrayList<>(cache.keySet());
               int size = instances.size();
               int index = 0;
               while(index < size) {
                  FirebaseFirestore firestore = (FirebaseFirestore)instances.get(index);
                  index++;
                  // Blocks until each instance finishes terminating; a failure jumps to the catch,
                  // and instances already terminated stay removed from the cache.
                  Tasks.await(firestore.terminate());
                  // Java monitors are reentrant, so locking the cache again here does not block
                  // the thread that already holds it.
                  synchronized(cache) {
                     if (cache.get(firestore) != null) {
                        cache.remove(firestore);
                     }
                  }
               }
            }

            // Listeners are cleared and the task completed only after every instance has
            // terminated.
            plugin.clearListeners();
            completion.setResult(null);
         } catch (Exception e) {
            completion.setException(e);
         }

         return;
      }
      case 1: {
         Boolean enabled = (Boolean)this.payload;
         VoidReply reply = (VoidReply)this.argument;
         try {
            // True sets the log level to 1 and false sets it to 2; the reply succeeds in either
            // case.
            if (enabled) {
               Logger.logLevel = 1;
            } else {
               Logger.logLevel = 2;
            }

            reply.success();
         } catch (Exception e) {
            Replies.fail(reply, e);
         }

         return;
      }
      case 2: {
         FirestoreApp app = (FirestoreApp)this.payload;
         VoidReply reply = (VoidReply)this.argument;
         try {
            ClientHolder holder = FirestorePlugin.firestoreFor(app).clientProvider;
            Task task;
            // Configuring the client and enqueueing its task happen under the holder's lock, while
            // the wait below happens after the lock is released.
            synchronized(holder) {
               holder.ensureConfigured();
               ClientCore client = (ClientCore)holder.client;
               client.ensureActive();
               task = client.queue.enqueue(new ClientTask(client, 2));
            }

            // Blocks this thread until the queued client task completes; a failure is passed to
            // the reply.
            Tasks.await(task);
            reply.success();
         } catch (Exception e) {
            Replies.fail(reply, e);
         }

         return;
      }
      case 3: {
         FirestoreApp app = (FirestoreApp)this.payload;
         VoidReply reply = (VoidReply)this.argument;
         try {
            // Waits for the enable-network task to finish before replying success.
            Tasks.await(FirestorePlugin.firestoreFor(app).enableNetwork());
            reply.success();
         } catch (Exception e) {
            Replies.fail(reply, e);
         }

         return;
      }
      case 4: {
         StreamCallbacks callbacks = (StreamCallbacks)this.payload;
         ChangeNotice change = (ChangeNotice)this.argument;
         ((WatchHandler)callbacks.watchHandler).onChange(change);
         return;
      }
      case 5: {
         StreamCallbacks callbacks = (StreamCallbacks)this.payload;
         ByteString token = (ByteString)this.argument;
         ((WriteHandler)callbacks.writeHandler).onStreamToken(token);
         return;
      }
      case 6:
         ((EventRelay)this.payload).deliver((EventPayload)this.argument);
         return;
      case 7: {
         PlayerCore player = (PlayerCore)this.payload;
         PlaybackUpdate update = (PlaybackUpdate)this.argument;
         // Acknowledgements are subtracted first and state is applied only when none remain; for
         // example, with 3 pending and an update carrying 2, 1 remains and nothing is applied
         // until a later update brings the count to 0.
         int remainingAcks = player.pendingAcks -= update.operationAcks;
         // The flag is kept across updates until the count reaches 0, so a discontinuity reported
         // by an earlier update is still applied, with the reason from the most recent one.
         if (update.hasDiscontinuity) {
            player.discontinuityReason = update.reason;
            player.pendingDiscontinuity = true;
         }

         if (remainingAcks == 0) {
            MediaTimeline newTimeline = ((PlaybackSnapshot)update.info).timeline;
            boolean wasEmpty = player.playbackInfo.timeline.isEmpty();
            int windowIndex = -1;
            // When the timeline goes from non-empty to empty, the masked window index and position
            // are reset to -1 and 0.
            if (!wasEmpty && newTimeline.isEmpty()) {
               player.maskingWindowIndex = -1;
               player.maskingPositionMs = 0L;
            }

            if (!newTimeline.isEmpty()) {
               List timelines = Arrays.asList(((PlaylistTimeline)newTimeline).childTimelines);
               // The new playlist timeline must have exactly one child per holder snapshot, and
               // each holder receives the child at its own index.
               StateChecks.checkState(timelines.size() == player.holderSnapshots.size());
               for(int index = 0; index < timelines.size(); ++index) {
                  player.holderSnapshots.get(index).timeline = (MediaTimeline)timelines.get(index);
               }
            }

            // These defaults remain in effect whenever no discontinuity ends up being reported.
            boolean discontinuity = true;
            long windowStartUs = -9223372036854775807L;
            if (player.pendingDiscontinuity) {
               PlaybackSnapshot newInfo = (PlaybackSnapshot)update.info;
               boolean bothEmpty = newInfo.timeline.isEmpty() && player.playbackInfo.timeline.isEmpty();
               boolean samePeriod = newInfo.periodId.equals(player.playbackInfo.periodId);
               boolean samePosition = newInfo.discontinuityStartUs == player.playbackInfo.positionUs;
               // There is no discontinuity when both timelines are empty, or when the period is
               // unchanged and the new discontinuity start equals the current position.
               if (bothEmpty || samePeriod && samePosition) {
                  discontinuity = false;
               }

               if (discontinuity) {
                  windowIndex = player.currentWindowIndex();
                  // For a content period that is not an ad, the start is shifted by the period's
                  // offset in its window; for example, a discontinuity start of 5,000,000 us and
                  // an offset of 2,000,000 us give 7,000,000 us.
                  if (!newTimeline.isEmpty() && !newInfo.periodId.isAd()) {
                     PeriodInfo period = player.period;
                     newTimeline.getPeriodByUid(newInfo.periodId.periodUid, period);
                     windowStartUs = newInfo.discontinuityStartUs + period.positionInWindowUs;
                  } else {
                     windowStartUs = newInfo.discontinuityStartUs;
                  }
               }
            } else {
               // With no pending discontinuity, the index and start are reset to their defaults
               // and no discontinuity is reported.
               windowIndex = -1;
               windowStartUs = -9223372036854775807L;
               discontinuity = false;
            }

            // The flag is cleared before the info is applied, so the next batch of
            // acknowledgements starts clean.
            player.pendingDiscontinuity = false;
            player.applyPlaybackInfo((PlaybackSnapshot)update.info, 1, discontinuity, player.discontinuityReason, windowStartUs, windowIndex);
         }

         return;
      }
      case 8: {
         JobService service = (JobInfoSchedulerService)this.payload;
         JobParameters params = (JobParameters)this.argument;
         // Passing false to jobFinished tells the platform not to reschedule this job.
         service.jobFinished(params, false);
         return;
      }
      case 9:
         // Kinds 9 to 13 each forward one kind of media metrics event to the matching static
         // report method.
         MetricsReporter.reportTrackChange((MetricsReporter)this.payload, (TrackChangeEvent)this.argument);
         return;
      case 10:
         MetricsReporter.reportNetwork((MetricsReporter)this.payload, (NetworkEvent)this.argument);
         return;
      case 11:
         MetricsReporter.reportPlaybackError((MetricsReporter)this.payload, (PlaybackErrorEvent)this.argument);
         return;
      case 12:
         MetricsReporter.reportPlaybackMetrics((MetricsReporter)this.payload, (PlaybackMetrics)this.argument);
         return;
      case 13:
         MetricsReporter.reportPlaybackState((MetricsReporter)this.payload, (PlaybackStateEvent)this.argument);
         return;
      case 14:
         ((SessionHost)this.payload).handleFuture((ListenableFuture)this.argument);
         return;
      case 15:
         ((SessionHost)this.payload).handleCommand((ProtocolCommand)this.argument);
         return;
      case 16:
         ((CrashSettings)this.payload).update((String)this.argument, Boolean.FALSE);
         return;
      case 17: {
         CrashController controller = (CrashController)this.payload;
         String userId = (String)this.argument;
         DataBundle metadata = controller.reporting.userMetadata;
         // The id is first passed through KeyLimits.sanitize with 1024, and it may come back null.
         String sanitized = KeyLimits.sanitize(1024, userId);
         // The comparison and the set share one lock on the reference, so concurrent updates
         // cannot interleave between reading and writing it.
         synchronized((AtomicMarkableReference)metadata.userId) {
            String current = (String)((AtomicMarkableReference)metadata.userId).getReference();
            boolean unchanged;
            // Two nulls count as unchanged, so clearing an id that is already cleared does
            // nothing.
            if (sanitized == null) {
               unchanged = current == null;
            } else {
               unchanged = sanitized.equals(current);
            }

            // On an unchanged id this returns before the reference is marked and before any
            // background write is submitted; otherwise the new value is stored with its mark set
            // and a writer is queued after the lock is released.
            if (unchanged) {
               return;
            }

            ((AtomicMarkableReference)metadata.userId).set(sanitized, true);
         }

         ((WorkerSet)metadata.executors).background.submit(new UserIdWriter(metadata, 20));
         return;
      }
      case 18: {
         EventForwarder forwarder = (EventForwarder)this.payload;
         StatsUpdate stats = (StatsUpdate)this.argument;
         PlayerListenerBridge bridge = forwarder.listener;
         // Adds this update's statistics into the player's running frame counters.
         FrameCounters.add(bridge.player.counters, stats);
         return;
      }
      case 19:
         handleEvent();
         return;
      case 20: {
         ListenerHost host = (ListenerHost)this.payload;
         // A null routed device ends the case without posting anything.
         AudioDeviceInfo routedDevice = ((AudioRouting)this.argument).getRoutedDevice();
         // The device is forwarded as a new kind 21 dispatcher, so the receiver is updated on the
         // host Handler's thread.
         if (routedDevice != null) {
            ((Handler)host.handler).post(new TaskDispatcher(21, host, routedDevice));
         }

         return;
      }
      case 21: {
         ListenerHost host = (ListenerHost)this.payload;
         AudioDeviceInfo device = (AudioDeviceInfo)this.argument;
         // Nothing happens when no listener is registered or the sink has no capabilities
         // receiver.
         if ((AudioListener)host.listener != null) {
            CapabilitiesReceiver receiver = ((AudioSinkCore)((Wrapper)host.owner).inner).capabilitiesReceiver;
            // The stored device is updated before onChanged, so reporting the same device again
            // produces no second notification.
            if (receiver != null && !device.equals((AudioDeviceInfo)receiver.routedDevice)) {
               receiver.routedDevice = device;
               receiver.onChanged(Capabilities.from((Context)receiver.context, (AudioAttrs)receiver.attributes, device));
            }
         }

         return;
      }
      case 22: {
         Intent intent = (Intent)this.payload;
         CountDownLatch latch = (CountDownLatch)this.argument;
         // The intent and the latch are handed unchanged to the Flutter background executor's
         // isolate callback.
         FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
               .executeDartCallbackInBackgroundIsolate(intent, latch);
         return;
      }
      case 23: {
         DataBundle bundle = (DataBundle)this.payload;
         List entries = (List)this.argument;
         ((MetadataStore)bundle.target).write((String)bundle.name, entries);
         return;
      }
      case 24: {
         TaskCompletionSource completion = (TaskCompletionSource)this.argument;
         MessagingPlugin plugin = (MessagingPlugin)this.payload;
         Logger.logLevel();
         // The task is completed first, and the plugin's state is cleared afterward on the same
         // thread.
         completion.setResult(null);
         plugin.clearState();
         return;
      }
      case 25: {
         ProtocolState state = (ProtocolState)this.payload;
         Headers headers = (Headers)this.argument;
         BaseStream stream = (BaseStream)state.extra;
         // Header scanning and formatting happen only while debug logging is on.
         if (Logger.isDebugEnabled()) {
            HashMap<String, String> logged = new HashMap<>();
            Set names;
            // Zero headers give an empty set; otherwise the names are collected into a set, so a
            // repeated name is looked up only once.
            if (headers.size == 0) {
               names = Collections.EMPTY_SET;
            } else {
               HashSet<String> collected = new HashSet<>(headers.size);
               for(int index = 0; index < headers.size; ++index) {
                  // This String constructor with a high byte of 0 turns each byte of the name into
                  // one character.
                  collected.add(new String(headers.nameAt(index), 0));
               }

               names = Collections.unmodifiableSet(collected);
            }

            for(String name : (Set<String>)names) {
               // Names are lowercased with Locale.ENGLISH so that matching against the allowed
               // list does not depend on the device locale.
               if (HeaderPolicy.allowedHeaders.contains(name.toLowerCase(Locale.ENGLISH))) {
                  logged.put(name, (String)headers.get(new HeaderKey(name, Headers.asciiMarshaller)));
               }
            }

            // A log line is written only when at least one allowed header was found.
            if (!logged.isEmpty()) {
               Logger.log(1, stream.getClass().getSimpleName(),
                     "(%x) Stream received headers: %s", System.identityHashCode(stream), logged);
            }
         }

         return;
      }
      case 26: {
         ProtocolState state = (ProtocolState)this.payload;
         CallStatus status = (CallStatus)this.argument;
         // A successful close is logged at level 1, and any other status is logged at level 2
         // together with the status.
         boolean ok = status.isOk();
         BaseStream stream = (BaseStream)state.extra;
         if (ok) {
            Logger.log(1, stream.getClass().getSimpleName(), "(%x) Stream closed.",
                  System.identityHashCode(stream));
         } else {
            Logger.log(2, stream.getClass().getSimpleName(),
                  "(%x) Stream closed with status: %s.", System.identityHashCode(stream), status);
         }

         // The stream must already be started; after the assertion it is closed in the Error state
         // whatever the status was.
         Asserts.hardAssert("Can't handle server close on non-started stream!", stream.isStarted());
         stream.close(StreamState.Error, status);
         return;
      }
      case 27: {
         ListenerHost host = (ListenerHost)this.payload;
         NetworkWatcher watcher = (NetworkWatcher)this.argument;
         ((ConnectivityManager)host.owner).unregisterNetworkCallback(watcher);
         return;
      }
      case 28: {
         ListenerHost host = (ListenerHost)this.payload;
         NetworkReceiver receiver = (NetworkReceiver)this.argument;
         ((Context)host.context).unregisterReceiver(receiver);
         return;
      }
      // Reached by every kind not listed above.
      default: {
         StreamSupervisor supervisor = (StreamSupervisor)this.payload;
         Reachability reachability = (Reachability)this.argument;
         OnlineTracker tracker = supervisor.onlineTracker;
         // A restart happens only while the network is enabled, and it is skipped when REACHABLE
         // arrives with tracker state 2 or UNREACHABLE arrives with state 3; for example,
         // REACHABLE with state 3 does restart.
         if ((!reachability.equals(Reachability.REACHABLE) || !Ordinals.same(tracker.state, 2))
               && (!reachability.equals(Reachability.UNREACHABLE) || !Ordinals.same(tracker.state, 3)) && supervisor.networkEnabled) {
            Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
            // The enabled flag is cleared before the internal disable, and enableNetwork runs only
            // after the tracker is set to state 1 and backoff is inhibited on both channels.
            supervisor.networkEnabled = false;
            supervisor.disableNetworkInternal();
            tracker.updateState(1);
            supervisor.writeChannel.inhibitBackoff();
            supervisor.watchChannel.inhibitBackoff();
            supervisor.enableNetwork();
         }

         return;
      }
      }
   }
}
