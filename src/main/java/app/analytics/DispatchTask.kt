/*
 * A Runnable that carries an owner, a time, an argument and a kind code, and run() picks one of
 * three actions by kind. Kind 0, which the secondary constructor always uses, reports a
 * first-frame event to the player's analytics and may also notify the player's listeners. Kind 1
 * writes a message to the crash reporter's current log. Any other kind runs a session timeout
 * operation and completes a TaskCompletionSource with its outcome.
 */
package app.analytics

import com.google.android.gms.internal.measurement.SessionTimeoutOperation
import com.google.android.gms.tasks.TaskCompletionSource
import crash.CrashReporter
import crashlog.QueueLogStore
import events.FirstFrameEvent
import player.ListenerEvent
import session.AnalyticsSession

class DispatchTask(
    @JvmField
    val owner: Any?,
    @JvmField
    val time: Long,
    @JvmField
    val argument: Any?,
    @JvmField
    val kind: Int,
) : Runnable {
    constructor(
        handler: VideoEventDispatcher?,
        message: Any?,
        time: Long,
    ) : this(handler, time, message, 0)

    override fun run() {
        when (kind) {
            0 -> {
                val listener = (owner as VideoEventDispatcher).listener
                val player = listener.player
                val collector = player.analytics
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 26, FirstFrameEvent(eventTime, argument, time))
                // The reference check means listeners are told only when the frame belongs to the
                // player's current video output.
                if (player.videoOutput === argument) player.listeners.sendEvent(26, ListenerEvent(0))
            }
            1 -> {
                val reporter = owner as CrashReporter
                val message = argument as String?
                val controller = reporter.controller
                val handler = controller.exceptionHandler
                // No log line is written while the exception handler reports it is handling an
                // exception; with no handler set, the line is always written.
                if (handler == null || !handler.handlingException.get()) {
                    (controller.logManager.currentLog as QueueLogStore).writeToLog(message, time)
                }
            }
            else -> {
                val session = owner as AnalyticsSession
                @Suppress("UNCHECKED_CAST")
                val source = argument as TaskCompletionSource<Any?>
                // Any Exception from the lookup or the execute call goes into source, so it is not
                // thrown on the thread running this task; success completes source with null.
                try {
                    val client = session.analytics.client
                    client.execute(SessionTimeoutOperation(client, time))
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
        }
    }
}
