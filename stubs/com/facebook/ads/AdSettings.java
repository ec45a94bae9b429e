// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.facebook.ads;

public final class AdSettings {
    public static String[] dataProcessingOptions = new String[0];
    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
