package media;

public final class TimestampMapper {
   /**
    * Converts a 90 kHz clock value to microseconds.
    */
   public long adjust(long time90kHz) {
      return time90kHz * 100 / 9;
   }
}
