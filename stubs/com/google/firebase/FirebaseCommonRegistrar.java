// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase;

import android.content.Context;

public final class FirebaseCommonRegistrar {
    public static String a(Context context) {
        return "";
    }
    public static String b(Context context) {
        return "";
    }
    public static String c(Context context) {
        return "";
    }
    public static String d(Context context) {
        return "";
    }
}
