// Stand-in for Firebase Storage's progress reporter; only held.
package com.google.firebase.storage;

public final class ProgressReporter {
}
