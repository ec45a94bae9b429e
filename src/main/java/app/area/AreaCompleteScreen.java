/*
 * Popup task that shows the area-completed popup over a dimmed level screen. start() builds a
 * black overlay, clears the area button's listeners, puts the overlay and then the popup on the
 * stage root, and starts the ribbon animation with a sound. The popup gets a finish callback built
 * from this task, the popup and the view. The task is done only when finished is true; start()
 * clears it and AreaEnterAction sets it when its final step runs.
 */
package app.area;

import app.assets.AssetLoader;
import app.assets.SoundPlayer;
import app.bonus.AreaCompletedGroup;
import app.booster.PopupTask;
import app.input.Assets;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import ui.ScreenBase;
import com.applovin.exoplayer2.b.d0_2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import stage.GameStage;

public final class AreaCompleteScreen extends PopupTask {
    
    public Group overlay;
    
    /**
     * Read by isDone(); start() resets it, so a restarted task waits again.
     */
    public boolean finished = false;
    
    @Override 
    public final void start() {
        this.finished = false;
        Group overlay2 = new Group();
        UnifiedTextureAtlas atlas = AssetLoader.instance.getAtlas("common");
        // When the "common" atlas is not loaded, region is null and the image is built from it as
        // is.
        TextureAtlas.AtlasRegion region = atlas == null ? null : atlas.findRegion("white-quad");
        Image background = new Image(region);
        // The quad is three screens wide and tall and shifted one screen left and down, so it
        // leaves a full screen of margin on each side; a 480x800 screen gives a 1440x2400 quad at
        // (-480, -800).
        background.setSize(Assets.getScreenWidth() * 3.0f, Assets.getScreenHeight() * 3.0f);
        background.setPosition(-Assets.getScreenWidth(), -Assets.getScreenHeight());
        background.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        overlay2.addActor(background);
        overlay2.setSize(background.getWidth(), background.getHeight());
        overlay2.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
        this.overlay = overlay2;
        ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton.clearListeners();
        ScreenBase view = (LevelScreen2) BaseScreen.current;
        AreaCompletedGroup popup = new AreaCompletedGroup();
        ((GameStage) view.stage).getRoot().addActor(this.overlay);
        ((GameStage) BaseScreen.current.stage).getRoot().addActor(popup);
        // Align value 1 (center) puts the popup's center at the middle of the 480x800 layout.
        popup.setPosition(480 / 2.0f, 800 / 2.0f, 1);
        d0_2 runnable = new d0_2(22, this, popup, view);
        popup.ribbonGroup.addActor(popup.animation.actor);
        popup.animation.createEntry(0, "area_completed_anim", false);
        SoundPlayer.playSound(148);
        // The callback is assigned after the animation entry is created.
        popup.onFinish = runnable;
    }
    
    @Override 
    public final int priority() {
        return 10;
    }
    
    @Override 
    public final void reset() {
    }
    
    @Override 
    public final boolean isDone() {
        return this.finished;
    }

    @Override
    public final void act2(float delta) {
    }

    @Override
    public final void recycle() {
    }
}
