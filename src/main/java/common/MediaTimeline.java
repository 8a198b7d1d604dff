package common;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One period per window: periods maps each period's uid to its position in the window, in window
 * order.
 */
public class MediaTimeline {
   public final LinkedHashMap<Object, Long> periods = new LinkedHashMap<>();

   public boolean isEmpty() {
      return periods.isEmpty();
   }

   public PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
      period.windowIndex = new ArrayList<>(periods.keySet()).indexOf(uid);
      period.positionInWindowUs = periods.get(uid);
      return period;
   }
}
