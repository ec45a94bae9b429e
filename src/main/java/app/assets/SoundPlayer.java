/*
 * Plays sounds by integer id from soundMap, but only while sound is enabled in the game data. The
 * method is synchronized, so each count check and its increment happen together for concurrent
 * callers.
 */
package app.assets;

import androidx.appcompat.widget.k;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;

import com.zentafen.three.game.MatchGame;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SoundPlayer {
	public static IntMap<Sound> soundMap;
	public static final IntMap<String> soundNames = new IntMap<>(201);
	public static final int[] playCounts = new int[201];
	public static final ExecutorService executor = Executors.newSingleThreadExecutor();
	public static float volume = 0f;

	public static synchronized void playSound(int soundFile) {
		if ( MatchGame.instance.getGameDataLazy().isSoundEnabled()) {
			// An id plays only while its count is below 1, so after one play it stays silent. The
			// id must also be below 201 to index playCounts.
			if ( playCounts[soundFile] < 1) {
				Sound sound = soundMap.get(soundFile);
				if (sound != null) {
					playCounts[soundFile]++;
					// The sound is played on the background executor
					executor.execute(new k(sound, 29));
				}
			}
		}
	}
}
