/*
 * Holds static music state: loaded tracks paired with their index in playingMusic, path and volume
 * maps keyed by int index, and a single-thread executor. Work handed to runInBackground runs there
 * one task at a time, in the order it was submitted.
 */
package app.assets;

import app.util.Pair2;
import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.IntMap;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MusicManager {
    public static int counter;
    public static LinkedList<Pair2<Music, Integer>> playingMusic = new LinkedList();
    public static final IntMap<String> musicPaths = new IntMap(3);
    public static IntMap<Float> volumes = new IntMap(3);
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Stops and disposes each tracked track, then removes it through the iterator so the list ends
     * empty; a null or empty list is skipped.
     */
    public static void stopAllMusic() {
        if (playingMusic != null && !playingMusic.isEmpty()) {
            Iterator<Pair2<Music, Integer>> iter = playingMusic.iterator();
            while (iter.hasNext()) {
                Music mus = (Music) ((Pair2) iter.next()).first;
                mus.stop();
                mus.dispose();
                iter.remove();
            }
        }
    }

    /**
     * The task goes to the single background thread, so it never overlaps other queued music work.
     */
    public static void runInBackground() {
        executor.submit(new m0_2(7));
    }
}
