/*
 * Turns an OutgoingRequest into RTSP/1.0 text: a request line, one header line per value, a blank
 * line, then the body.
 */
package rtsp;

public final class RequestSerializer {
   /**
    * Indexed by the request's method number, with slot 0 empty; for example, 4 gives OPTIONS and 2
    * gives DESCRIBE.
    */
   private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
         "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

   public static String serialize(OutgoingRequest request) {
      StringBuilder text = new StringBuilder(METHODS[request.method]).append(' ').append(request.uri).append(" RTSP/1.0\r\n");
      // A header name with several values gives one line per value, in list order.
      for (Object name : request.headers.values.map.keySet()) {
         for (String value : request.headers.values.get((String)name)) {
            text.append(name).append(": ").append(value).append("\r\n");
         }
      }
      return text.append("\r\n").append(request.body).toString();
   }
}
