/*
 * Runs one of many argument-less game steps chosen by kind. This lets one class serve as the
 * callback for screen refreshes, shop catalog rebuilds, music switching, the booster guide and the
 * pause menu, and as the sound cue of animation steps. Kinds 6 and 7 work as a pair: 6 submits the
 * music job and 7 is that job.
 */
package com.applovin.impl.sdk;

import com.badlogic.gdx.audio.Music;
import com.zentafen.three.game.MatchGame;

import app.assets.MusicManager;
import app.assets.SoundPlayer;
import app.assets.TaskRunnable;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.shop.ShopBundleCatalog;
import game.powerup.PowerupGuide;

/**
 * One Runnable for several argument-less game steps; kind picks the step. Most are the sound that
 * goes with an animation step.
 */
public final class m0_2 implements Runnable {
    public final int kind;

    public m0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // 2 and 3 follow a purchase: the current screen shows the new stock.
            case 2:
            case 3:
                BaseScreen.current.refresh();
                break;
            // 4: the beginner bundle was bought, so the catalog is rebuilt without it.
            case 4:
                // putBoolean returns the preferences, so flush follows in the same chain. The
                // purchased flag is therefore stored before reload(true) runs.
                ShopBundleCatalog.load();
                ShopBundleCatalog.prefs.putBoolean("beginner.sale.purchased", true).flush();
                ShopBundleCatalog.reload(true);
                break;
            // 6 runs on its own thread when a level starts and hands the music job to the music
            // executor.
            case 6:
                MusicManager.runInBackground();
                break;
            // 7, the music job: stops what plays, then loads and loops the next gameplay track,
            // alternating 17 (fast) and 18 (calm).
            case 7: {
                // Everything that is playing stops first, so the new track never overlaps the old
                // one.
                MusicManager.stopAllMusic();
                // counter is read and then incremented, and its lowest bit picks the track:
                // counter 0 gives 17, 1 gives 18, and 2 gives 17 again.
                int id = 17 + (MusicManager.counter++ & 1);
                // The TaskRunnable runs directly on this thread, not scheduled. The next line then
                // takes the last entry of playingMusic as the track just loaded.
                new TaskRunnable(id, 0).run();
                Music music = MusicManager.playingMusic.getLast().first;
                music.setLooping(true);
                // The volume is looked up in MusicManager.volumes by the same track id that was
                // loaded.
                music.setVolume(MusicManager.volumes.get(id));
                // Looping and volume are set even when music is disabled. In that case the track
                // is loaded and configured but not started.
                if (MatchGame.instance.getGameDataLazy().isMusicEnabled()) {
                    music.play();
                }
                break;
            }
            // The four flights of a gem to its goal icon each have their own id of bonus.mp3, so
            // the per-id throttle of SoundPlayer does not mute one flight for another.
            case 8:
                SoundPlayer.playSound(25);
                break;
            case 16:
                SoundPlayer.playSound(22);
                break;
            case 17:
                SoundPlayer.playSound(23);
                break;
            case 18:
                SoundPlayer.playSound(24);
                break;
            // 9 and 11: a collected piece or gem reaches its goal.
            case 9:
                SoundPlayer.playSound(81);
                break;
            case 11:
                SoundPlayer.playSound(159);
                break;
            // 10 and 12: a flying piece leaves along its path.
            case 10:
            case 12:
                SoundPlayer.playSound(187);
                break;
            // 13: the arrow's flame reaches the far column.
            case 13:
                SoundPlayer.playSound(54);
                break;
            // 14: the booster guide has faded out and is taken down.
            case 14:
                PowerupGuide.clearGuide();
                break;
            // 15: the shuffled gems start moving.
            case 15:
                SoundPlayer.playSound(40);
                break;
            // 19: the victory background has dimmed.
            case 19:
                SoundPlayer.playSound(35);
                break;
            // 21 (pause button) and 27 (exit button of the battle panel).
            default:
                // Any kind not listed above also lands here, so an unexpected kind opens the pause
                // menu instead of failing.
                GameScreen.instance.showPauseMenu();
                break;
        }
    }
}
