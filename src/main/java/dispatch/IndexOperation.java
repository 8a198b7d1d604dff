package dispatch;

public enum IndexOperation {
   ENABLE_INDEX_AUTO_CREATION(0),
   DISABLE_INDEX_AUTO_CREATION(1),
   DELETE_ALL_INDEXES(2);

   /**
    * Each code equals the constant's position, ENABLE 0 through DELETE_ALL_INDEXES 2.
    */
   public final int code;

   private IndexOperation(int code) {
      this.code = code;
   }
}
