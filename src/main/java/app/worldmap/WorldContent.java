/*
 * Shows a world's stars bar together with either the expand arrow or a lock icon. reset treats the
 * world as unlocked when it is the first world, or when the previous world has stars at
 * endingCumLevel - 1. For an unlocked world, the constructor's unlocked flag only decides whether
 * the arrow starts expanded (-90) or collapsed (0).
 */
package app.worldmap;

import app.game.ui.AtlasImage;
import app.input.Assets;

import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import game.ui.widgets.BaseGroup;

public final class WorldContent extends BaseGroup {
    public WorldInfo world;
    public boolean unlocked;
    public WorldStarsBar levelsView;
    public LevelsArrow arrow;
    public AtlasImage lockedIcon;


    public WorldContent(WorldInfo world, boolean unlocked) {
        setTransform(false);
        this.world = world;
        this.unlocked = unlocked;
        levelsView = new WorldStarsBar(world);
        arrow = new LevelsArrow();
        lockedIcon = new AtlasImage(Assets.atlas, ("locked_world"));
        arrow.setPosition(31, 31, 1); //Align.center
        lockedIcon.setPosition(30, 29, 1);// Align.center
        addActor(levelsView);
        reset();
    }

    @Override
    public void reset() {
        WorldInfo prev = MatchGame.getGameInfo().getPrevWorld(world);
        boolean unlocked = false;
        if (prev == null || MatchGame.getGameData().starsEarned(prev.endingCumLevel - 1) > 0) {
            unlocked = true;
        }
        levelsView.reset();
        if (unlocked) {
            // Rotation is set directly as well as the target, so the arrow jumps instead of
            // easing. The expanded check leaves an arrow that already matches untouched.
            if (this.unlocked) {
                if (!arrow.expanded) {
                    arrow.arrowImage.setRotation(-90);
                    arrow.targetRotation = -90;
                    arrow.expanded = true;
                }
            } else if (arrow.expanded) {
                arrow.arrowImage.setRotation(0);
                arrow.targetRotation = 0;
                arrow.expanded = false;
            }
            // Attaching one actor and removing the other keeps only one of the arrow and the lock
            // icon on screen.
            addActor(arrow);
            lockedIcon.remove();
        } else {
            addActor(lockedIcon);
            arrow.remove();

        }
    }
}
