/*
 * Thread-safe map of named entry lists. Writing a name again replaces its list, and a null name or
 * list throws.
 */
package metadata;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class MetadataStore {
   public final ConcurrentHashMap<String, List> files = new ConcurrentHashMap<>();

   public void write(String name, List entries) {
      files.put(name, entries);
   }
}
