package streams;

import model.ChangeNotice;

/**
 * Callback interface that takes one ChangeNotice.
 */
public interface WatchHandler {
   void onChange(ChangeNotice change);
}
