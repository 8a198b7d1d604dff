/*
 * Immutable holder for one request: its target URI, method number, header block and body text.
 */
package rtsp;

import android.net.Uri;

public final class OutgoingRequest {
   public final Uri uri;
   public final int method;
   public final HeaderBlock headers;
   public final String body;

   public OutgoingRequest(Uri uri, int method, HeaderBlock headers, String body) {
      this.uri = uri;
      this.method = method;
      this.headers = headers;
      this.body = body;
   }
}
