/*
 * Callback that receives one Payload at a time.
 */
package handlers;

import payloads.Payload;

public interface PayloadHandler {
   void handle(Payload payload);
}
