package crashlog;

import java.util.ArrayDeque;

/**
 * Keeps the newest maxLines lines, each prefixed with its time.
 */
public final class QueueLogStore {
   public final ArrayDeque<String> lines = new ArrayDeque<>();
   public final int maxLines;

   public QueueLogStore(int maxLines) {
      this.maxLines = maxLines;
   }

   public synchronized void writeToLog(String message, long time) {
      lines.addLast(time + " " + message);
      if (lines.size() > maxLines) {
         lines.removeFirst();
      }
   }
}
