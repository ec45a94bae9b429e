/*
 * Shows a short floating message. The translated text is split into lines, each line gets its own
 * nine-patch frame, and the frames are stacked with the first line on top. The alert adds itself
 * to the popup stage, or to the current screen's stage root when there is none. It then centres on
 * the screen, pops in, floats up while fading and removes itself, so callers only need to
 * construct it.
 */
package app.shop2;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import com.zentafen.three.game.MatchGame;

import app.effects5.ActorUtils;
import app.widgets.NinePatchActor;
import app.input.Assets;
import app.input.LabelFactory;
import app.bridge.GameConstants;
import popups.PopupManager;
import app.screen.BaseScreen2;
import stage.GameStage;

public final class TextAlert extends Group {

    //<editor-fold defaultstate="collapsed" desc="TextAlert(String)">
    public TextAlert(final String text) {

        // A text with no newline gives one frame, and a text with two newlines gives three stacked
        // frames.
        final String[] nn = MatchGame.translate(text).split("\n");
        final Label[] groups = new Label[nn.length];
        // frames
        final Group[] frames = new Group[nn.length];

        float y = 0;
        // The "guide_bg" region is split 44 left, 44 right, 33 top and 32 bottom, following the
        // argument order of NinePatch's constructor.
        final NinePatch frame = new NinePatch(Assets.uiAtlas.findRegion("guide_bg"), 44, 44, 33, 32);
        // create frames
        for (int i = nn.length - 1; i >= 0; i--) {
            groups[i] = LabelFactory.createTextLayer(nn[i], MatchGame.getStringRaw("jumping_text_alert_font"), GameConstants.paleYellowColor);
            groups[i].setAlignment(Align.center);
            // Each frame is the label width plus 40 wide and 1.8 times the label height tall.
            // Building runs from the last line upward, and each frame's bottom sits 20 below the
            // previous frame's top, so neighbours overlap by 20.
            frames[i] = new NinePatchActor(frame, groups[i].getWidth() + 40, groups[i].getHeight() * 1.8f);
            frames[i].setY(y, Align.bottom);
            y = frames[i].getTop() - 20;

            addActor(frames[i]);
        }
        float maxX = 0;
        for (int i = nn.length - 1; i >= 0; i--) {
            if (groups[i].getWidth() > maxX) {
                maxX = groups[i].getWidth();
            }
        }

        // align frames 
        for (int i = nn.length - 1; i >= 0; i--) {
            // Every frame is centred on half the widest label, so lines of different widths share
            // one vertical axis.
            frames[i].setX(maxX / 2f, Align.center);
        }

        for (int i = nn.length - 1; i >= 0; i--) {
            groups[i].setX(frames[i].getX(Align.center), Align.center);
            groups[i].setY(frames[i].getY(Align.center), Align.center);
            addActor(groups[i]);
        }

        // Frame 0 holds the first line and is placed last, so its top edge gives the alert's
        // height.
        setSize(maxX, frames[0].getTop());

        Group s = PopupManager.getInstance().stage;
        if (s == null) {
            s = ((GameStage) ((BaseScreen2) MatchGame.instance.getScreen()).stage).getRoot();
        }
        s.addActor(this);

        // Placement uses ActorUtils' absolute position of this alert, which is why the alert is
        // added to its parent first.
        setX(Assets.getScreenWidth() / 2f - ActorUtils.getAbsoluteX(this), Align.center);
        setY(Assets.getScreenHeight() / 2f - ActorUtils.getAbsoluteY(this), Align.center);
        setOrigin(Align.center);

        final float h = getHeight();
        // Starts at scale 0.3 and grows to full size in 0.2 s. It then holds for 0.8 s, rises by
        // its own height while fading out over 1.5 s, and is removed, about 2.5 s in all.
        addAction(Actions.sequence(Actions.scaleTo(0.3f, 0.3f, 0),
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.fade),
                Actions.delay(0.8f, Actions.parallel(
                        Actions.moveBy(0, h, 1.5f, Interpolation.fade),
                        Actions.fadeOut(1.5f, Interpolation.fade)
                )),
                Actions.removeActor()
        ));

        addAction(Actions.delay(1.5f));

    }
    //</editor-fold>
}
