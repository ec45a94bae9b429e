/*
 * Header row for one world: a background image, the world content on the right, and labels for the
 * level range and the world name. The constructor builds and places these and sizes the group to
 * the background. reset recomputes the same texts and resets the content, so a change in progress
 * shows without rebuilding the row.
 */
package app.worldmap;

import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import game.ui.widgets.BaseGroup;

public final class WorldLabel extends BaseGroup {
    public WorldInfo world;
    public AtlasImage labelBackground;
    public TransformableLabel levelRangeLabel, worldNameLabel;
    public WorldContent starsBar;

    public WorldLabel(WorldInfo world, boolean unlocked) {
        this.world = world;
        labelBackground = new AtlasImage(Assets.atlas, ("world_lbl_cont"));
        starsBar = new WorldContent(world, unlocked);
        // Both ends of the range come from cumulativeLevelsBefore, called with level 1 and with
        // the world's level count. If these return 21 and 40, the label reads "21-40".
        int lowerLevel = PlayerProgress.cumulativeLevelsBefore(1, world);
        int upperLevel = PlayerProgress.cumulativeLevelsBefore(world.levels.size, world);
        levelRangeLabel = LabelFactory.labelWithFontKey(lowerLevel + "-" + upperLevel, "worlds_levels");
        // The text uses "world_prefix" with a one-based number, so index 0 shows 1. The font key
        // is the raw "worlds_name" string.
        worldNameLabel = LabelFactory.labelWithFontKey(MatchGame.formatString("world_prefix", (world.index + 1)), MatchGame.getStringRaw("worlds_name"));
        levelRangeLabel.setPosition(75, 9);
        worldNameLabel.setPosition(72, 32);
        starsBar.setPosition(390, 5);
        addActor(labelBackground);
        addActor(starsBar);
        addActor(levelRangeLabel);
        addActor(worldNameLabel);
        setSize(labelBackground.getWidth(), labelBackground.getHeight());
    }

    @Override
    public void reset() {
        int lowerLevel = PlayerProgress.cumulativeLevelsBefore(1, world);
        int upperLevel = PlayerProgress.cumulativeLevelsBefore(world.levels.size, world);
        levelRangeLabel.setText(lowerLevel + "-" + upperLevel);
        worldNameLabel.setText(MatchGame.formatString("world_prefix", world.index + 1));
        starsBar.reset();
    }
}
