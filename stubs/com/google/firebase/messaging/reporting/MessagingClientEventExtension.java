// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    public byte[] toByteArray() {
        // This is always an empty array here; the real one encodes the event's fields.
        return new byte[0];
    }
}
