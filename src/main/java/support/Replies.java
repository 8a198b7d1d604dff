package support;

import results.VoidReply;

/**
 * Reports an exception to a VoidReply through its error callback.
 */
public final class Replies {
   public static void fail(VoidReply reply, Exception e) {
      reply.error(e);
   }
}
