/*
 * Thread-safe boolean settings by key. Each update replaces any earlier value, and a null key or
 * value throws NullPointerException.
 */
package crashreport;

import java.util.concurrent.ConcurrentHashMap;

public final class CrashSettings {
   public final ConcurrentHashMap<String, Boolean> values = new ConcurrentHashMap<>();

   public void update(String key, Boolean value) {
      values.put(key, value);
   }
}
