// Stand-in for protobuf's immutable byte string.
package com.google.protobuf;

public final class k_2 {
   private final byte[] bytes;

   public k_2(byte[] bytes) {
      this.bytes = bytes;
   }
}
