/*
 * Builds a Basic authorization header value by base64-encoding the UTF-8 bytes of the user info.
 */
package rtsp;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import parsing.MediaParseException;

/**
 * Basic authentication from user info of the form user:password.
 */
public final class AuthInfo {
   public String authorizationHeader(String userInfo, Uri uri, int method) throws MediaParseException {
      // Only the presence of a colon is checked. The uri and method are accepted but not read.
      if (userInfo.indexOf(':') < 0) {
         throw new MediaParseException("Malformed user info: " + userInfo);
      }
      return "Basic " + Base64.getEncoder().encodeToString(userInfo.getBytes(StandardCharsets.UTF_8));
   }
}
