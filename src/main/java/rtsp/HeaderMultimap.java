/*
 * Wraps a PackedMap of header names to value lists, so a lookup of an absent name gives an empty
 * list instead of null.
 */
package rtsp;

import app.protocol.PackedMap;

import java.util.Collections;
import java.util.List;

public final class HeaderMultimap {
   public final PackedMap map;

   public HeaderMultimap(PackedMap map) {
      this.map = map;
   }

   public List<String> get(String name) {
      List<String> values = (List<String>)map.get(name);
      return values == null ? Collections.emptyList() : values;
   }
}
