/*
 * A popup whose title, text and image all come from one key. "<key>_popup_title" is formatted as
 * the title, "<key>_popup_text" becomes the localized body, and the key names an image in the
 * local atlas. tryClose hides or fades the popup, then runs PopupAction steps 0, 1 and 2 before
 * removing it; step 2 calls markDismissed, which runs onClose. The Runnable constructor builds the
 * "disconnected" popup with that close action.
 */
package ui.popup;

import app.bridge.GameConstants;
import app.effect.StringConcat;
import app.effects5.ShaderTextLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.popup.PopupBase;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;
import popups.PopupManager;

public final class TitledPopup
extends PopupBase {
    public Runnable onClose;
    public String popupKey;
    public String text;
    public String title2;

    public TitledPopup(String string) {
        super(3);
        this.title2 = StringConcat.concat(string, "_popup_title");
        this.text = StringConcat.concat(string, "_popup_text");
        this.popupKey = string;
        this.title = MatchGame.formatString(this.title2);
        this.buildContent(this.content);
    }

    @Override
    public final void markDismissed() {
        // dismissed is set before onClose runs; with no onClose, only the flag changes.
        this.dismissed = true;
        Runnable runnable = this.onClose;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void buildContent(Group group) {
        this.buildContent();
        AtlasImage atlasImage = new AtlasImage(Assets.localAtlas, this.popupKey);
        // Alignment 1 centres the image horizontally in the group, and alignment 2 places its top
        // 130 units below the group's top.
        atlasImage.setX(group.getWidth() / (float)2.0f, 1);
        atlasImage.setY(group.getHeight() - (float)(1) * (float)(130), 2);
        group.addActor((Actor)atlasImage);
        ShaderTextLabel shaderTextLabel = LabelFactory.createLocalizedTextLayer(this.text, GameConstants.brownColor);
        shaderTextLabel.setAlignment(1);
        shaderTextLabel.setX(group.getWidth() / (float)2.0f, 1);
        // After the top alignment, getY is the image's bottom edge, so the label's top sits 15
        // units below the image.
        shaderTextLabel.setY(atlasImage.getY() - (float)(1) * (float)(15), 2);
        group.addActor((Actor)shaderTextLabel);
    }

    @Override
    public final boolean tryClose() {
        // Touch is turned off first, so the popup ignores input while its close sequence runs.
        this.setTouchable(Touchable.disabled);
        this.closing = true;
        this.shown = false;
        int n = this.soundId;
        if (n != 0) {
            RateLimiter.addTokens(n);
        }
        // When at most one popup is open, content and background become fully transparent at once.
        // Otherwise the last popup's background fades over 0.1 to the second popup's dimAlpha, and
        // hide2 runs.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            this.background.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        } else {
            AbstractPopup lastPopup = PopupManager.getInstance().getLastPopup();
            AbstractPopup secondPopup = PopupManager.getInstance().getSecondPopup();
            lastPopup.background.addAction(Actions.alpha((float)secondPopup.dimAlpha, (float)0.1f));
            this.hide2();
        }
        // The actor is removed only after all three steps have run, so onClose has already run by
        // then.
        this.addAction(Actions.sequence(Actions.run(new PopupAction(this, 0)), Actions.run(new PopupAction(this, 1)), Actions.run(new PopupAction(this, 2)), Actions.removeActor()));
        return true;
    }

    @Override
    public final void show2() {
        super.show2();
    }

    /**
     * This delegates to the key constructor, so onClose is still null while buildContent runs and
     * is set only afterwards.
     */
    public TitledPopup(Runnable runnable) {
        this("disconnected");
        this.onClose = runnable;
    }
}
