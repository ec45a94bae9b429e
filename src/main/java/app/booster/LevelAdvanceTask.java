/*
 * Plays the level-advance effect on the play button of a LevelScreen2. start writes the next level
 * number into PopupManager.nextLevel. act2, driven each frame by PopupManager.update, waits 0.3
 * seconds and then fires the button pulse and particle burst once. The task reports done once 0.9
 * seconds have passed.
 */
package app.booster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import app.bonus.PendingAction;
import app.contest3.EndOfContentContest;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import particles.ParticleGroup;
import particles.ParticleSpawner;
import ui.menu.PlayButton;

public final class LevelAdvanceTask extends PopupTask {
    public float elapsed = 0.0f;
    public boolean hit = false;

    @Override
    public boolean isDone() {
        return elapsed >= 0.90000004f && hit;
    }

    @Override
    public int priority() {
        // Same value as PopupManager.PRIORITY_LEVEL_ADVANCE.
        return 99;
    }

    @Override
    public void start() {
        // Instances come from Pools.obtain and are reused, so the timer and flag must be cleared
        // here.
        elapsed = 0f;
        hit = false;
        // After the last level, or while an end-of-content contest exists, nextLevel goes one past
        // the total level count; otherwise it is the game data's max level. clearAll applies the
        // same rule.
        if (!PlayerProgress.isLastLevelReached() && !EndOfContentContest.isCreated()) {
            PopupManager.nextLevel = MatchGame.getGameData().getMaxLevel();
        } else {
            PopupManager.nextLevel = MatchGame.getGameInfo().getTotalLevels() + 1;
        }
    }

    @Override
    public void act2(float delta) {
        elapsed += delta;
        if (elapsed > 0.3f && !hit) {
            hit = true;
            // Casts the current screen, so this task must only run while a LevelScreen2 is shown.
            PlayButton btn = ((LevelScreen2)BaseScreen.current).getTopPanel().playButton;
            btn.strength = 1.0f;
            btn.animTime = 0;
            ParticleGroup group = Pools.obtain(ParticleGroup.class);
            group.reset();
            group.offsetByGroup = true;
            float width = btn.content.getWidth();
            float scale = 0.06999999f;

            float w = 72;
            float dw = width - w;
            // (w + dw) is just the content width, so left is width * 0.035; e.g. width 200 gives
            // dw 128 and left 7.
            float left = (w + dw) * scale / 2;
            // Constant: (72 + 3) * 0.07 / 2 + 10 = 12.625.
            float top = (w + 3) * scale / 2 + 10;
            float p2 = 0.93f;
            ParticleSpawner.spawn(group, new ParticleSpawner.Bounds(left, top, 2.79f,
                    dw * p2, 36 * p2), 250, 4);
            btn.addAction(Actions.delay(0.075f, Actions.run(new PendingAction(1, btn, group))));
        }
    }
}
