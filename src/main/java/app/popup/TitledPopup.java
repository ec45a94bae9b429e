/*
 * Provides a popup with a header, a close button and an animated close. buildContent rebuilds the
 * header background, the title label and the exit button. It then centres the group for a 480-wide
 * layout and a height adjusted by insets. tryClose guards against repeated closes. It picks one
 * animation for the last popup and another when popups are stacked, and after a delay it runs
 * three DeferredAction steps before removing itself. open notifies the game data before the base
 * class opens the popup.
 */
package app.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.ui.ClickableAtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;
import popups.PopupManager;

public class TitledPopup extends PopupBase {
    public Token token;



    public TitledPopup(String title, int kind) {
        super(MatchGame.translate(title), kind);
        // Each instance shares the single Token held by Holder.
        this.token = Holder.instance;

        buildContent(this.content);
    }

    public void dismiss() {
        PopupManager.getInstance().remove(this);
    }

    @Override
    public void buildContent(Group group) {
        // Clearing first lets this method run again without stacking duplicate actors.
        group.clear();
        Group headerGroup = createBackground();
        headerGroup.setTransform(false);
        headerGroup.setTouchable(Touchable.disabled);
        exitButton = new ClickableAtlasImage(getAtlasName(popupType), "exit_btn", new DeferredAction(this, 0));
        float n = 1.0f;
        exitButton.setX(content.getWidth() - exitButton.getWidth() - 20.0f * n);
        exitButton.setY(content.getHeight() - exitButton.getHeight() - 37.0f * n);
        // These lines overwrite the content-based position above, so the button ends up 20 units
        // in from the header's right edge and 37 units down from its top.
        exitButton.setX(headerGroup.getWidth() - exitButton.getWidth() - 20.0f * n);
        exitButton.setY(headerGroup.getHeight() - exitButton.getHeight() - 37.0f * n);

        float girth = headerGroup.getRight();

        Label titleLabel = createTitleLabel();
        float diff = getTitleHeightOffset() + 5.0f;
        titleLabel.setAlignment(8);
        // The title is fitted to the header width, then capped at 330 units.
        MatchGame.fitLabelWidth(titleLabel, girth - 0.0f);
        float f = 330.0f;
        if (titleLabel.getWidth() > f) {
            LabelFactory.fitToWidth(titleLabel, f);
        }
        titleLabel.setX((girth + 0.0f) / 2.0f, 1);
        titleLabel.setY((headerGroup.getHeight() - titleLabel.getHeight()) - (getTitleYOffset() * n) - (diff * n));
        headerGroup.addActor(titleLabel);
        group.addActor(headerGroup);
        group.addActor(exitButton);
        group.setSize(headerGroup.getWidth(), headerGroup.getHeight());
        group.setX((float) 480 / 2.0f, 1);

        // For example, with offsetY 0 and a top inset of 40: remap is -40, groupHeight is 800, and
        // the group's centre y is (800 - 40) / 2 + 40 = 420.
        float remap = -(ScreenMetrics.getTotalTopInset() - Assets.getOffsetY());
        float groupHeight = 800.0f + Assets.getOffsetY();
        group.setY(((groupHeight + remap) / 2.0f) - remap, 1);
        group.setOrigin(1);
    }

    @Override
    public boolean tryClose() {
        // A close that is already running, or a popup that is not attached, returns false so the
        // sequence below never runs twice.
        if (closing || !hasParent()) {
            return false;
        }
        onCloseStart();
        setTouchable(Touchable.disabled);
        closing = true;
        shown = false;
        if (soundId != 0) {
            RateLimiter.addTokens(soundId);
        }
        // When at most one popup is open, the content shrinks with a swing and fades while the
        // background clears. When popups are stacked, the top popup's background is set to the
        // next popup's dimAlpha instead.
        if (PopupManager.getInstance().size() <= 1) {
            content.addAction(Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.4f, Interpolation.swingIn), Actions.fadeOut(0.4f)));
            background.addAction(Actions.alpha(0.0f, 0.3f));
        } else {
            AbstractPopup top = PopupManager.getInstance().getLastPopup();
            AbstractPopup under = PopupManager.getInstance().getSecondPopup();
            top.background.addAction(Actions.alpha(under.dimAlpha, 0.1f));
            hide2();
        }
        // The 0.5-second delay outlasts the 0.4-second animation. The three steps run in order,
        // and the actor is removed last.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new DeferredAction(this, 1)),
                Actions.run(new DeferredAction(this, 2)),
                Actions.run(new DeferredAction(this, 3)),
                Actions.removeActor()
        ));
        return true;
    }

    @Override
    public void show2() {
        super.show2();
    }

    @Override
    public void open() {
        MatchGame.getGameData().onPopupOpened();
        super.open();
    }

    public static final class Holder {
        public static TitledPopup.Token instance = new TitledPopup.Token();
    }

    public static final class Token {
    }
}
