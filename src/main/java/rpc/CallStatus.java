/*
 * Status of a call by integer code, where only code 0 counts as OK.
 */
package rpc;

public final class CallStatus {
   public final int code;

   public CallStatus(int code) {
      this.code = code;
   }

   public boolean isOk() {
      return code == 0;
   }

   @Override
   public String toString() {
      return "CallStatus{code=" + code + "}";
   }
}
