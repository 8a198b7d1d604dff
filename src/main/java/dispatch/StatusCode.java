package dispatch;

public enum StatusCode {
   SUCCESS(0),
   FAILURE(1);

   /**
    * Each constant carries a fixed code, SUCCESS 0 and FAILURE 1.
    */
   public final int code;

   private StatusCode(int code) {
      this.code = code;
   }
}
