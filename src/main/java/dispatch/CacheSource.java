package dispatch;

public enum CacheSource {
   DEFAULT_SOURCE(0),
   CACHE(1);

   /**
    * Each code equals the constant's position, DEFAULT_SOURCE 0, CACHE 1.
    */
   public final int code;

   private CacheSource(int code) {
      this.code = code;
   }
}
