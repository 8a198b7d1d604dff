// Stand-in for Firebase Storage's options holder; only holds a mode option.
package com.google.firebase.storage;

import support.ModeOption;

public final class l_2 {
   public ModeOption c;

   public l_2(int size) {
   }
}
