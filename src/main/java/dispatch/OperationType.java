package dispatch;

public enum OperationType {
   GET(0),
   UPDATE(1),
   SET(2),
   DELETE_TYPE(3);

   /**
    * Each code equals the constant's position, GET 0 through DELETE_TYPE 3.
    */
   public final int code;

   private OperationType(int code) {
      this.code = code;
   }
}
