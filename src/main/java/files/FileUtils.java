/*
 * Small file and set helpers built on Assets. union copies one set, then appends another, into a
 * new insertion-ordered set. readText decodes a whole file through a reader, and writeText encodes
 * a string and passes the bytes to writeBytes. readText and writeText take the same charset from
 * h8.a_2.b, so text written by one reads back unchanged through the other. Both stream paths hand
 * the stream to Assets.closeFinally on success and on failure.
 */
package files;

import app.input.Assets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

import z7.Intrinsics;

public class FileUtils extends Assets {

    /**
     * Keeps the order of set, then elements. The capacity comes from both sizes together, e.g. 3
     * and 4 elements give mapCapacity(7), so the result need not grow while it fills.
     */
    public static final LinkedHashSet union(Set set, Set elements) {
        Intrinsics.e(set, "<this>");
        Intrinsics.e(elements, "elements");
        Number number = elements.size();
        int capacity;
        if (number != null) {
            int intValue = number.intValue();
            capacity = set.size() + intValue;
        } else {
            capacity = set.size() * 2;
        }
        int initialCapacity = Assets.mapCapacity(capacity);
        LinkedHashSet result = new LinkedHashSet<>(initialCapacity);
        result.addAll(set);
        o7.m_2.O1(elements, result);
        return result;
    }

    public static String readText(File file) {
        try {
            Charset charset = h8.a_2.b;
            Intrinsics.e(charset, "charset");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
            String text;
            try {
                text = Assets.readText(reader);
            } catch (Throwable e) {
                // The original exception is rethrown after closeFinally receives it, so closing
                // the reader does not replace it.
                try {
                    throw e;
                } finally {
                    Assets.closeFinally(reader, e);
                }
            }
            Assets.closeFinally(reader, null);
            return text;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow unchanged, so readText
            // declares no IOException yet still propagates one.
            throw rethrow(undeclared);
        }
    }

    public static final void writeBytes(File file, byte[] bytes) throws IOException {
        FileOutputStream stream = new FileOutputStream(file);
        try {
            stream.write(bytes);
            n7.t_2 unit = n7.t_2.a;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Assets.closeFinally(stream, e);
            }
        }
        Assets.closeFinally(stream, null);
    }

    public static void writeText(File file, String text) throws IOException {
        Charset charset = h8.a_2.b;
        Intrinsics.e(charset, "charset");
        // Encoded with the same charset that readText decodes with.
        byte[] bytes = text.getBytes(charset);
        Intrinsics.d(bytes, "this as java.lang.String).getBytes(charset)");
        writeBytes(file, bytes);
    }

    /**
     * The cast to the type variable is unchecked and erased at run time, so the original throwable
     * is thrown as it is. The method never returns; its RuntimeException result only lets callers
     * write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
