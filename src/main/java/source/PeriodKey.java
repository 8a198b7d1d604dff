/*
 * Identifies a period by UID and ad group index, and is usable as a map key because both equality
 * and hash cover both fields.
 */
package source;

import java.util.Objects;

/**
 * A period, and the ad group played in it (-1 for content).
 */
public final class PeriodKey {
   public final Object periodUid;
   public final int adGroupIndex;

   public PeriodKey(Object periodUid, int adGroupIndex) {
      this.periodUid = periodUid;
      this.adGroupIndex = adGroupIndex;
   }

   public boolean isAd() {
      return adGroupIndex != -1;
   }

   @Override
   public boolean equals(Object other) {
      // periodUid must be non-null, because equals calls it directly on this instance's value.
      return other instanceof PeriodKey && ((PeriodKey)other).periodUid.equals(periodUid) && ((PeriodKey)other).adGroupIndex == adGroupIndex;
   }

   @Override
   public int hashCode() {
      return Objects.hash(periodUid, adGroupIndex);
   }
}
