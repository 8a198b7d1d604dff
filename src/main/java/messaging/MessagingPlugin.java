/*
 * clearState empties both the static registry and the shared pending tasks, which affects every
 * plugin instance.
 */
package messaging;

import java.util.HashMap;

public final class MessagingPlugin {
   public static final HashMap<String, Object> registry = new HashMap<>();

   public void clearState() {
      registry.clear();
      BackgroundTasks.pending.clear();
   }
}
