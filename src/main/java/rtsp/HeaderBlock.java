/*
 * Freezes the name-to-values lists of a HeaderBuilder into a header multimap built through a
 * ProtocolState, and returns the last value recorded for a name.
 */
package rtsp;

import app.protocol.CollectionUtils;
import app.protocol.ProtocolState;

import headers.HeaderBuilder;

import java.util.List;
import java.util.Set;

public final class HeaderBlock {
   public final HeaderMultimap values;

   public HeaderBlock(HeaderBuilder builder) {
      ProtocolState mapBuilder = new ProtocolState(builder.headers.size(), 0);
      mapBuilder.putAllPairs((Set)builder.headers.entrySet());
      this.values = new HeaderMultimap(mapBuilder.buildResponse(true));
   }

   /**
    * The last value recorded under name, or null.
    */
   public String get(String name) {
      List<String> all = values.get(name);
      // An empty list gives null; otherwise getLast walks the list to reach its final value.
      return all.isEmpty() ? null : (String)CollectionUtils.getLast(all);
   }
}
