package base;

public final class Tags {
   public static final String TAG = "Player";
}
