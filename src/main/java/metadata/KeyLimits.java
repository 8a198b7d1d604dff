package metadata;

public final class KeyLimits {
   /**
    * Trims value and cuts it to max characters; null stays null.
    */
   public static String sanitize(int max, String value) {
      if (value == null) {
         return null;
      }
      String trimmed = value.trim();
      return trimmed.length() > max ? trimmed.substring(0, max) : trimmed;
   }
}
