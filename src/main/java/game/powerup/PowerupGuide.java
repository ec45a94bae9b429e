/*
 * Shows and dismisses the on-screen hint for a powerup item, and maps item ids to their Selection
 * handlers. showGuide lifts the item's bottom-panel button into the cell layer above a darkening
 * full-screen quad. It also adds a translated text bubble to the overlay layer and stores all
 * these actors in the singleton's fields. clearGuide puts the button back under its saved parent
 * and nulls those fields, while hideGuide only removes the bubble and fades the quad. Both return
 * without doing anything when guideActive is false.
 */
package game.powerup;

import actors.GameBoard;

import app.boost.BoostSlot;
import app.bridge.GameConstants;
import app.input.LabelFactory;
import app.screen.GameScreen;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import com.zentafen.three.game.MatchGame;

import physics.Physics;

import java.util.HashMap;

import app.widgets.NinePatchActor;

public final class PowerupGuide {
    /**
     * Keyed by item id; one handler instance per id is reused for every use.
     */
    public HashMap<String, Selection> powerupHandlers;
    public BoostSlot guideButton;
    public Group guideGroup;
    public Image guideImage;
    public String guideItemId;
    public Group parentGroup;
    public boolean guideActive;
    /**
     * Lazily created singleton; every static method reads and writes the guide state through
     * getInstance().
     */
    public static PowerupGuide instance;

    public PowerupGuide() {
        HashMap hashMap = new HashMap();
        this.powerupHandlers = hashMap;
        hashMap.put("SHUFFLE_ID", new ShufflePowerup());
        this.powerupHandlers.put("HAMMER_ID", new HammerPowerup());
        this.powerupHandlers.put("ROCKET_ID", new RocketPowerup());
        this.powerupHandlers.put("ARROW_ID", new ArrowPowerup());
    }


    public static PowerupGuide getInstance() {
        if (instance == null) {
            instance = new PowerupGuide();
        }
        return instance;
    }

    public static void clearGuide() {
        if (getInstance().guideActive) {
            getInstance().guideImage.remove();
            getInstance().guideButton.setActive(true);
            getInstance().parentGroup.addActor(getInstance().guideButton);
            // Reverses the shift made in showGuide: the parent's offset was added when the button
            // left its parent, so subtracting it restores its local position.
            getInstance().guideButton.moveBy(-getInstance().parentGroup.getX(), -getInstance().parentGroup.getY());
            getInstance().guideGroup.remove();
            getInstance().guideActive = false;
            // References are cleared together with guideActive, which both clearGuide and
            // hideGuide check before touching them.
            getInstance().guideImage = null;
            getInstance().guideButton = null;
            getInstance().parentGroup = null;
            getInstance().guideGroup = null;
            getInstance().guideItemId = null;
        }
    }

    public static void showGuide(String str, boolean z) {
        String str2;
        GameBoard instance2 = GameBoard.getInstance();
        // When z is true the guide is forced; otherwise it needs moves left and an idle board.
        if (z || (GameScreen.instance.hasMovesLeft() && instance2.isBoardIdle())) {
            // 65535 marks an unmatched id, which maps to a null name below, so nothing is shown.
            char c = 65535;
            switch (str) {
                case "HAMMER_ID":
                    c = 0;
                    break;
                case "ARROW_ID":
                    c = 1;
                    break;
                case "ROCKET_ID":
                    c = 2;
                    break;
                case "SHUFFLE_ID":
                    c = 3;
                    break;
                default:
                    break;
            }
            if (c != 0) {
                // Maps the case index to a name whose only use is the null check that follows.
                str2 = c != 1 ? c != 2 ? c != 3 ? null : "SHUFFLE" : "ROCKET" : "ARROW";
            } else {
                str2 = "HAMMER";
            }
            if (str2 != null) {
                BoostSlot createItem = Physics.panelLayout.getBottomPanel().createItem(str);
                createItem.setActive(false);
                Group parent = createItem.getParent();
                // Adds the parent's offset before the button is moved to cellLayer; clearGuide
                // subtracts the same offset when putting it back.
                createItem.moveBy(parent.getX(), parent.getY());
                TextureAtlas.AtlasRegion findRegion2 = MatchGame.getAtlasRegion("common", "white-quad");
                Image image = new Image(findRegion2);
                // The quad is three world sizes across, placed one size down and left. For
                // example, worldHeight 800 and worldWidth 480 give a 2400 by 1440 quad starting at
                // (-800, -480).
                image.setSize(GameConstants.worldHeight * 3.0f, 3.0f * GameConstants.worldWidth);
                image.setPosition(-GameConstants.worldHeight, -GameConstants.worldWidth);
                // Starts fully transparent and fades to 0.6 alpha over 0.15 s.
                image.setColor(0.0f, 0.0f, 0.0f, 0.0f);
                image.addAction(Actions.alpha(0.6f, 0.15f, Interpolation.fade));
                Group group = new Group();
                char c2 = 65535;
                switch (str) {
                    case "HAMMER_ID":
                        c2 = 0;
                        break;
                    case "ARROW_ID":
                        c2 = 1;
                        break;
                    case "ROCKET_ID":
                        c2 = 2;
                        break;
                    case "SHUFFLE_ID":
                        c2 = 3;
                        break;
                    default:
                        break;
                }
                // The text key follows the same id order as the first switch, and the font comes
                // from the guide_font string.
                TransformableLabel createWrappedLabel = LabelFactory.labelWithFontKey(MatchGame.translate(c2 != 0 ? c2 != 1 ? c2 != 2 ? c2 != 3 ? null : "shuffle_guide" : "rocket_guide" : "arrow_guide" : "hammer_guide"), MatchGame.getStringRaw("guide_font"));
                createWrappedLabel.setAlignment(1);
                LabelFactory.fitToWidth(createWrappedLabel, 460);
                // -18 divided by 2/3 is -27, so the background is 100 wider and 73 taller than the
                // label. The label sits 50 in from the background's left and bottom.
                Actor ninePatchActor = new NinePatchActor(new NinePatch(MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg"), 88, 88, 65, 65), createWrappedLabel.getWidth() + 100.0f, -18.0f / (1 / 1.5f) + createWrappedLabel.getHeight() + 100.0f);
                createWrappedLabel.setPosition(50.0f, 50.0f);
                group.addActor(ninePatchActor);
                group.addActor(createWrappedLabel);
                group.setOrigin(1);
                group.setSize(ninePatchActor.getWidth(), ninePatchActor.getHeight());
                // Centers the bubble on x 240 and places its bottom on the board's top edge.
                group.setPosition(240 - (group.getWidth() / 2.0f), instance2.getTop() + 0.0f);
                group.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                // The bubble fades in over 0.3 s, stays 5 s, fades out over 0.5 s and removes
                // itself, whether or not hideGuide or clearGuide runs.
                group.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1.0f, 0.3f, Interpolation.fade)), Actions.delay(5.0f), Actions.parallel(Actions.alpha(0.0f, 0.5f, Interpolation.fade)), Actions.removeActor()));
                GameScreen.instance.cellLayer.addActor(image);
                // Adding the button to cellLayer takes it off its original parent, which is saved
                // in parentGroup so clearGuide can restore it.
                GameScreen.instance.cellLayer.addActor(createItem);
                GameScreen.instance.overlayLayer.addActor(group);
                getInstance().guideActive = true;
                getInstance().guideButton = createItem;
                getInstance().parentGroup = parent;
                getInstance().guideImage = image;
                getInstance().guideGroup = group;
                getInstance().guideItemId = str;
            }
        }
    }

    public static void hideGuide() {
        if (getInstance().guideActive) {
            getInstance().guideGroup.remove();
            // The quad fades over 0.1 s before the runnable fires; this method leaves guideActive
            // and the saved actors as they are.
            getInstance().guideImage.addAction(Actions.sequence(Actions.alpha(0.0f, 0.1f), Actions.run(new m0_2(14))));
            GameScreen.instance.tutorialLayer.fadeOut();
            GameScreen.instance.tutorialLayer.clear();
        }
    }
}
