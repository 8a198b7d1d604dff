/*
 * Result callback with no value: either success, or error with its cause.
 */
package results;

public interface VoidReply {
   void success();

   void error(Throwable error);
}
