// Stand-in for Yandex DivKit (com.yandex.div), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.div.json;

public final class a_2 {
    public static void a(ParsingErrorLogger logger, Exception e, String templateId) {
    }
    public static void b(Exception e) {
    }
    public static void c(Exception e) {
    }
}
