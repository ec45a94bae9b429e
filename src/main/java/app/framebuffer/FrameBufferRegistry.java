/*
 * Keeps two static public lists of framebuffers, shared by reference with any code that reads or
 * changes them.
 */
package app.framebuffer;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.LinkedList;

// Shared lists of framebuffers.
public final class FrameBufferRegistry {
    public static LinkedList<FrameBuffer> frameBuffers = new LinkedList<>();
    public static LinkedList<FrameBuffer> spareFrameBuffers = new LinkedList<>();
}
