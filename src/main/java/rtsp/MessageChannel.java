/*
 * Writes each text message to an output stream as UTF-8 bytes and flushes at once, so a sent
 * message never waits in a buffer.
 */
package rtsp;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class MessageChannel {
   private final OutputStream output;

   public MessageChannel(OutputStream output) {
      this.output = output;
   }

   public void send(String message) throws IOException {
      output.write(message.getBytes(StandardCharsets.UTF_8));
      output.flush();
   }
}
