/*
 * Shared base for wooden-frame popups, building the centred frame, title and exit button into the
 * inherited content group. createBackground picks the frame pieces by popupType. createTitleLabel
 * and getTitleHeightOffset react to the title's length, and the Russian locale changes both fonts
 * and offsets. buildContent ties these together and must run after title is set, because the title
 * label is built from it.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.game.ui.ClickableAtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.widgets.NinePatchActor;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;

public abstract class PopupBase extends AbstractPopup {
    public AtlasImage exitButton;
    public int popupType;
    public String title;

    /**
     * The int-only constructor below leaves title null, so subclasses using it must assign title
     * before calling buildContent.
     */
    public PopupBase(String title, int popupType) {
        super(false);
        this.title = title;
        this.popupType = popupType;
    }

    public static float getTitleYOffset() {
        // The two constants are equal, so this returns -47 for Russian and -49 otherwise. A
        // negative value lifts the title above the content's top edge.
        if (1.5f >= 1.5) {
            int offset;
            if (Localization.instance.isRussian()) {
                offset = 2;
            } else {
                offset = 0;
            }
            offset -= 49;
            return offset;
        }
        return -33.0f;
    }

    public final Group createButton(String name, float hbPadding, Runnable action) {
        NinePatch np = Assets.uiAtlas.createPatch("action_button");
        Label label = LabelFactory.labelWithFontKey(name, MatchGame.getStringRaw("button_standard_font"));
        // The button's width is the label width plus hbPadding and its height is the label's
        // height. The label is centred horizontally and sits 12 units above the vertical middle.
        Actor bg = new NinePatchActor(np, label.getWidth() + hbPadding, label.getHeight());
        label.setX((bg.getWidth() - label.getWidth()) / 2.0f);
        label.setY((bg.getHeight() / 2.0f) - (-12.0f), 1);
        Group group = new Group();
        group.addActor(bg);
        group.addActor(label);
        group.setSize(bg.getWidth(), bg.getHeight());
        // The click is registered with the button name and a "popup(title)" tag.
        ActorUtils.setGroupClickAction(group, name, "popup(" + this.title + ")", action);
        group.setY((float) (-5 * 1));
        return group;
    }

    public final Group createBackground() {
        Group background = new Group();
        background.setTransform(false);
        Actor header = new AtlasImage(Assets.popupsAtlas, "popup_upper");
        // Types 1 and 2 use the small body, with the header 250 or 230 below its top. Type 3 uses
        // the medium body at 200, and types 5 and 6 add an extension piece and use 255 or 225. The
        // header is added after the body so it draws on top. Any other type returns an empty,
        // zero-size group.
        if (this.popupType == 2 || this.popupType == 1) {
            Actor body = new AtlasImage(Assets.popupsAtlas, "popup_b_small");
            background.addActor(body);
            background.addActor(header);
            header.setY(body.getTop() - (this.popupType == 2 ? 230 : 250));
            body.setX(header.getWidth() / 2.0f, 1);
            background.setSize(header.getRight(), header.getTop());
        } else if (this.popupType == 3) {
            Actor body2 = new AtlasImage(Assets.popupsAtlas, "popup_b_medium");
            background.addActor(body2);
            background.addActor(header);
            header.setY(body2.getTop() - 200.0f);
            body2.setX(header.getWidth() / 2.0f, 1);
            background.setSize(header.getRight(), header.getTop());
        } else if (this.popupType == 5 || this.popupType == 6) {
            Actor body3 = new AtlasImage(Assets.popupsAtlas, "popup_b_medium");
            Actor headerLarge = new AtlasImage(Assets.popupsAtlas, "pop_b_large_extend");
            background.addActor(body3);
            background.addActor(headerLarge);
            background.addActor(header);
            header.setX(-1.0f);
            body3.setX((header.getWidth() / 2.0f) + 1.0f, 1);
            headerLarge.setX((header.getWidth() / 2.0f) + 1.0f, 1);
            body3.setY(headerLarge.getY() + 370.0f, 1);
            header.setY(body3.getTop() - (this.popupType == 5 ? 255 : 225));
            background.setSize(header.getRight(), header.getTop());
        }
        return background;
    }

    public Label createTitleLabel() {
        String keyId = "wooden_popup_title";
        // Longer titles get smaller fonts. A 16-character title gets the xxs font, except in
        // Russian where it falls through to xs; 14 to 15 characters get xs, 12 to 13 get small,
        // and shorter titles keep the default.
        if (this.title.length() > 15 && !Localization.instance.isRussian()) {
            keyId = "wooden_popup_xxs_title";
        } else if (this.title.length() > 13) {
            keyId = "wooden_popup_xs_title";
        } else if (this.title.length() > 11) {
            keyId = "wooden_popup_small_title";
        }
        return LabelFactory.labelWithFontKey(this.title, MatchGame.getStringRaw(keyId));
    }

    public final float getTitleHeightOffset() {
        // Titles over 11 characters drop by 52 units, or by 42 in Russian.
        if (this.title.length() > 11) {
            float offset = 52.0f;
            if (1.5f >= 1.5) {
                return offset + ((float) (Localization.instance.isRussian() ? -10 : 0));
            }
            return offset;
        }
        return 0.0f;
    }

    public final void buildContent() {
        Group background = createBackground();
        // The content is sized to the frame and centred in a 480 by 800 area, with its origin at
        // the centre for scaling.
        this.content.setX((480 - background.getWidth()) / 2.0f);
        this.content.setY((800 - background.getHeight()) / 2.0f);
        this.content.setSize(background.getWidth(), background.getHeight());
        this.content.setOrigin(1);
        this.content.addActor(background);
        Label title2 = createTitleLabel();
        float heightOffs = getTitleHeightOffset();
        // Titles wider than 325 are shrunk to fit first. Both branches then place the title the
        // same way: with a content height of 600, a 40-unit title and -49 from getTitleYOffset,
        // the title's y is 600 - 40 + 49 - 0 = 609.
        if (title2.getWidth() > 325.0f) {
            LabelFactory.fitToWidth(title2, 325.0f);
            title2.setX((this.content.getWidth() - title2.getWidth()) / 2.0f);
            title2.setY(((this.content.getHeight() - title2.getHeight()) - (getTitleYOffset() * 1)) - (1 * heightOffs));
        } else {
            title2.setX((this.content.getWidth() - title2.getWidth()) / 2.0f);
            title2.setY(((this.content.getHeight() - title2.getHeight()) - (getTitleYOffset() * 1)) - (1 * heightOffs));
        }
        this.content.addActor(title2);
        this.exitButton = new ClickableAtlasImage(getAtlasName(this.popupType), "exit_btn", new DeferredAction3(this, 1));
        // The exit button sits 20 units in from the right edge and 37 down from the top of the
        // content.
        this.exitButton.setX((this.content.getWidth() - this.exitButton.getWidth()) - (20.0f * 1));
        this.exitButton.setY((this.content.getHeight() - this.exitButton.getHeight()) - (37.0f * 1));
        this.content.addActor(this.exitButton);
    }

    public PopupBase(int i) {
        super(false);
        this.popupType = i;
    }

    public static String getAtlasName(int popupType) {
        // Only type 6 uses the large atlas.
        if (popupType != 6) {
            return "popups_atlas";
        }
        return "popups_big";
    }
}
