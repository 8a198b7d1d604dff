package media;

import android.os.Build;

public final class MediaUtil {
   public static final String DEVICE_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
   public static final byte[] EMPTY_BYTES = new byte[0];
}
