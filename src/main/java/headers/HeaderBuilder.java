package headers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Collects header values by name in the order first added; CSeq, User-Agent and Session (when
 * given) come first.
 */
public final class HeaderBuilder {
   public final LinkedHashMap<String, List<String>> headers = new LinkedHashMap<>();

   public HeaderBuilder(int cseq, String userAgent, String sessionId) {
      add("CSeq", String.valueOf(cseq));
      add("User-Agent", userAgent);
      if (sessionId != null) {
         add("Session", sessionId);
      }
   }

   public void add(String name, String value) {
      headers.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
   }
}
