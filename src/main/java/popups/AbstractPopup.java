/*
 * Base for modal popups: a black quad behind a content group, both animated with scene2d actions
 * whose durations are divided by GameSpeed.speedRoot. PopupManager adds a popup to its list and
 * then calls open(). close() plays the exit animation and, after a delay, runs PopupStepAction
 * steps 0, 1 and 2 and then a PendingAction. PopupManager's list size decides whether this popup's
 * own quad or the oldest popup's quad carries the dim. Subclasses fill the content in
 * buildContent.
 */
package popups;

import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.screen.GameScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageColorReturn;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public abstract class AbstractPopup extends BaseGroup {
    public static final int STATE_NONE = 0;

    public ImageColorReturn background;
    public ScalableNonTransformableGroup content;
    /**
     * Token taken from RateLimiter.nextToken() in open() and handed back through addTokens in
     * close(); 0 means none was taken.
     */
    public int soundId;
    /**
     * Value from GameScreen.takeScore() in open(); close step 1 schedules GameScreen.applyMoves
     * with it only when it is nonzero.
     */
    public int pendingId;
    public boolean opening;
    public boolean closing;
    public boolean shown;
    public float dimAlpha;
    public boolean dismissed;

    /**
     * Centers x at 240 and y between the offset and the top, then keeps the bottom edge at or
     * above the offset. The side inset joins the offset only when the player is not ads-free. With
     * a zero offset, a 600-tall group gets y 100, while a 900-tall one would get -50 and is raised
     * to 0.
     */
    public static void positionPopup(Group group) {
        float offset = -Assets.getOffsetY() + ScreenMetrics.getTopInset();
        float sideInset = ScreenMetrics.getScaledSideInset();
        if (!MatchGame.getGameData().adsFree) {
            offset += sideInset;
        }
        // Center vertically in the visible area, but never below the bottom offset
        group.setPosition(480 / 2.0f, (Assets.getOffsetY() + 800 + offset) / 2.0f, Align.center);
        group.setY(Math.max(offset, group.getY()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    public abstract void buildContent(Group layer);

    public void onOpenFinished() {
    }

    public void onCloseStart() {
    }

    public void onOpenStart() {
    }

    public void markDismissed() {
        dismissed = true;
    }

    public void onDispose() {
    }

    @Override
    public void reset() {
        super.reset();
        dismissed = false;
    }

    public boolean requestClose() {
        boolean closed = tryClose();
        return closed;
    }

    /**
     * PopupManager.remove and dismissFirst stop when this returns false; this version always
     * closes and returns true.
     */
    public boolean tryClose() {
        close();
        return true;
    }

    public void close() {
        setTouchable(Touchable.disabled);
        closing = true;
        shown = false;
        if (soundId != 0) {
            RateLimiter.addTokens(soundId);
        }
        int popupCount = PopupManager.getInstance().size();
        // The count includes this popup, because the manager removes it only after tryClose
        // returns. When alone, it shrinks and fades its own content and quad. Otherwise the oldest
        // popup's quad is retargeted to the dimAlpha of the popup at index 1, and this content is
        // hidden.
        if (popupCount <= 1) {
            float duration = 0.4f / GameSpeed.getInstance().speedRoot;
            content.addAction(Actions.parallel(
                    Actions.scaleTo(0.7f, 0.7f, duration, Interpolation.swingIn),
                    Actions.fadeOut(duration)));
            background.addAction(Actions.alpha(0.0f, 0.3f / GameSpeed.getInstance().speedRoot));
        } else {
            PopupManager.getInstance().getLastPopup().background.addAction(
                    Actions.alpha(PopupManager.getInstance().getSecondPopup().dimAlpha, 0.3f / GameSpeed.getInstance().speedRoot));
            hide2();
        }
        onCloseStart();
        // After 0.5 s, divided by game speed, these run in order: clear closing, schedule
        // applyMoves for pendingId, mark dismissed, then a PendingAction with id 4.
        Runnable firstHook = new PopupStepAction(this, 0);
        Runnable secondHook = new PopupStepAction(this, 1);
        Runnable thirdHook = new PopupStepAction(this, 2);
        Action fourth = Actions.run(new PendingAction(4, this, null));
        Action listener = Actions.sequence(Actions.delay(0.5f / GameSpeed.getInstance().speedRoot),
                Actions.run(firstHook),
                Actions.run(secondHook),
                Actions.run(thirdHook),
                fourth);
        addAction(listener);
    }

    public void show2() {
        shown = true;
        float duration1 = 0.35f / GameSpeed.getInstance().speedRoot;
        float duration2 = 0.15f / GameSpeed.getInstance().speedRoot;
        content.setScale(0.6f);
        content.addAction(Actions.sequence(Actions.visible(true),
                Actions.parallel(Actions.scaleTo(1.0f, 1.0f, duration1, Interpolation.swingOut),
                        Actions.fadeIn(duration2))));
    }

    public void hide2() {
        shown = false;
        content.addAction(Actions.sequence(Actions.fadeOut(0.05f / GameSpeed.getInstance().speedRoot), Actions.visible(false)));
    }

    public void open() {
        setTouchable(Touchable.enabled);
        shown = true;
        soundId = RateLimiter.nextToken();
        background.getColor().a = 0.0f;
        content.setScale(0.6f);
        setVisible(true);
        opening = true;
        GameScreen screen = GameScreen.instance;
        if (screen != null) {
            pendingId = screen.takeScore();
        }
        // push() adds this popup before calling open(), so size 1 means it is alone and dims its
        // own quad. Otherwise the oldest popup's quad, which carries the dim for the stack, fades
        // to this dimAlpha.
        if (PopupManager.getInstance().size() == 1) {
            background.addAction(Actions.alpha(this.dimAlpha, 0.3f / GameSpeed.getInstance().speedRoot));
        } else {
            PopupManager.getInstance().getLastPopup().background.addAction(
                    Actions.alpha(this.dimAlpha, 0.3f / GameSpeed.getInstance().speedRoot));
        }
        // Content sequence: onOpenStart (step 3), scale up to 1, onOpenFinished (step 4), then
        // opening is cleared (step 5).
        Action openHook = Actions.run(new PopupStepAction(this, 3));
        Action openAnim = Actions.scaleTo(1.0f, 1.0f, 0.35f / GameSpeed.getInstance().speedRoot, Interpolation.swingOut);
        Action onFinishHook = Actions.run(new PopupStepAction(this, 4));
        Action onFinishHook2 = Actions.run(new PopupStepAction(this, 5));
        Action openActions = Actions.sequence(openHook, openAnim, onFinishHook, onFinishHook2);
        content.addAction(openActions);
    }

    public AbstractPopup() {
        this(true);
    }

    /**
     * With initContent false, buildContent is not called here, so a subclass can set the fields it
     * needs first and call it itself, as PromotionPopup does.
     */
    public AbstractPopup(boolean initContent) {
        dimAlpha = 0.7f;
        setTransform(false);
        setVisible(false);
        // Black quad sized at three times the world dimensions and shifted down and left by one of
        // them, so it extends beyond the origin in both directions; open() resets its alpha to 0.
        background = new ImageColorReturn(Assets.gameAtlas.findRegion("white-quad"));
        background.setSize(GameConstants.worldHeight * 3.0f, GameConstants.worldWidth * 3.0f);
        background.setPosition(-GameConstants.worldHeight, -GameConstants.worldWidth);
        background.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        addActor(background);
        content = new ScalableNonTransformableGroup();
        addActor(content);
        if (initContent) {
            buildContent(content);
        }
    }
}
