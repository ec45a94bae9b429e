/*
 * Base for popups whose content fades in and out over a full-screen backdrop, sharing one dimmed
 * background with any popup already open beneath. buildContent lays down either a cover-scaled
 * image from getBackgroundRegion or a translucent black quad. open and tryClose set the dim level
 * through PopupManager and bracket the fades with PopupActionTask2 steps: 3 before the fade-in, 4
 * and 5 after it, and 0 to 2 before the actor is removed.
 */
package app.popup;

import app.bridge.GameConstants;
import app.input.Assets;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.screen.GameScreen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import popups.AbstractPopup;
import popups.PopupManager;

public abstract class FadingPopup extends HudHidingPopup {

    @Override
    public void show2() {
        // Unlike open, this fade-in runs without the PopupActionTask2 steps or any change to the
        // dim background.
        this.shown = true;
        this.content.addAction(Actions.fadeIn(0.4f, Interpolation.fade));
    }

    public abstract TextureRegion getBackgroundRegion();

    @Override
    public void buildContent(Group content) {
        content.clear();

        // Optional fullscreen background image
        if (getBackgroundRegion() != null) {
            Image bg = new Image(getBackgroundRegion());
            // Basic scale-to-fill logic
            ScreenMetrics.getScaledSideInset();
            float vInset = 0f;
            float targetW = Assets.getScreenWidth();
            float targetH = Assets.getScreenHeight() - (vInset * 1.5f);
            // The larger ratio makes the image cover the screen and crops the overflow; a 360x800
            // image on a 720x1280 screen gives max(1.6, 2.0) = 2, so it becomes 720x1600 and is
            // centred.
            float scale = Math.max(targetH / bg.getHeight(), targetW / bg.getWidth());
            bg.setSize(bg.getWidth() * scale, bg.getHeight() * scale);
            bg.setPosition(Assets.getScreenWidth() / 2f, Assets.getScreenHeight() / 2f, Align.center);
            content.addActor(bg);
        }
        else {
            Image bg = new Image(Assets.gameAtlas.findRegion("white-quad"));
            bg.setSize(GameConstants.worldHeight * 3, GameConstants.worldWidth * 3);
            bg.setPosition(-GameConstants.worldHeight, -GameConstants.worldWidth);
            bg.setColor(0, 0, 0, 0.8f);
            content.addActor(bg);
        }

        content.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        content.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }

    @Override
    public boolean tryClose() {
        // Returns false with no side effects when already closing or detached, so repeated close
        // requests start the sequence once.
        if (closing || !hasParent())
            return false;

        setTouchable(Touchable.disabled);
        closing = true;
        shown = false;

        // The token taken in open is given back to the RateLimiter; this is skipped when soundId
        // is zero.
        if(soundId != 0) {
            RateLimiter.addTokens(soundId);
        }

        // As the only popup it fades its own background; otherwise the background of
        // PopupManager's last popup is set at once, with zero duration, to the first popup's
        // dimAlpha.
        if (PopupManager.getInstance().size() <= 1) {
            content.addAction(Actions.fadeOut(0.2f));
            background.addAction(Actions.alpha(0f, 0.2f));
        }
        else { //Borrow background actor of the popup underneath
            AbstractPopup lastPopup = PopupManager.getInstance().getLastPopup();
            AbstractPopup finalPopup = PopupManager.getInstance().getFirstPopup();

            float targetAlpha = finalPopup.dimAlpha;
            lastPopup.background.addAction(Actions.alpha(targetAlpha, 0f));

            hide2();
        }


        onCloseStart();

        // The three close steps run in order before removeActor detaches this popup.
        this.addAction(Actions.sequence(Actions.run(new PopupActionTask2(this, 0)), Actions.run(new PopupActionTask2(this, 1)), Actions.run(new PopupActionTask2(this, 2)), Actions.removeActor()));

        return true;
    }

    @Override
    public void open() {
        this.setTouchable(Touchable.enabled);
        shown = true;
        // A fresh token is taken on each open and returned in tryClose.
        soundId = RateLimiter.nextToken();
        this.setVisible(true);
        opening = true;

        if(GameScreen.instance != null) {
            pendingId = GameScreen.instance.takeScore();
        }

        // A lone popup dims its own background; with others open, the last popup's background is
        // dimmed to this popup's dimAlpha instead.
        if(PopupManager.getInstance().size()==1) {
            background.addAction(Actions.alpha(dimAlpha, 0.3f));
        }

        else{ //Borrow background actor from top
            AbstractPopup lastPopup = PopupManager.getInstance().getLastPopup();
            lastPopup.background.addAction(Actions.alpha(dimAlpha, 0.3f));
        }

        this.content.addAction(Actions.sequence(Actions.run(new PopupActionTask2(this, 3)), Actions.fadeIn(0.4f, Interpolation.fade), Actions.run(new PopupActionTask2(this, 4)), Actions.run(new PopupActionTask2(this, 5))));
    }
}
