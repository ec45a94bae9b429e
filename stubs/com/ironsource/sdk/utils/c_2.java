// Stand-in for the ironSource SDK (com.ironsource), which no registry serves as a jar.
// It has only the members that the program calls.
package com.ironsource.sdk.utils;

import java.security.MessageDigest;

/** The SDK's string hash: the MD5 digest as lower-case hex. */
public final class c_2 {
    public static String a(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 255));
        }
        return hex.toString();
    }
}
