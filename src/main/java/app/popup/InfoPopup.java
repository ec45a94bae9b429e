/*
 * An abstract fading popup whose layout comes from a PopupConfig. buildContent2 arranges three
 * icon-topped labels and two icon images into one decorative group, and config.createContent
 * supplies the custom widget. buildContent then stacks the two in the screen space left between
 * the insets. buildContent does nothing while config is null, so the constructor stores config
 * first and then builds.
 */
package app.popup;

import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import game.ui.widgets.PopupWidget;

public abstract class InfoPopup extends FadingPopup {
    /**
     * The field names don't follow their use: the *LineText strings are label keys, subtitleText
     * and secondLineText are icon region names, firstLineKey is the bottom label's icon, and
     * secondLineKey is the region for both extra icons.
     */
    public static abstract class PopupConfig{
        public String titleText;
        public String subtitleText;
        public Color titleColor;

        public Color firstLineColor;
        public String firstLineText;
        public String secondLineText;
        public Color secondLineColor;
        public String thirdLineText;

        public UnifiedTextureAtlas atlas;
        public String firstLineKey;
        public String secondLineKey;
        public float gapX;
        public float gapY;

        public abstract PopupWidget createContent(InfoPopup abstract_popup);
    }

    public PopupConfig config;

    public Group buildContent2() {
        Group group = new Group();
        // With transform off and touch disabled, the group only draws and never takes input.
        group.setTransform(false);
        group.setTouchable(Touchable.disabled);
        PopupConfig config = this.config;
        UnifiedTextureAtlas uniTextAtlas = config.atlas;
        // Top label: titleText with icon subtitleText. Middle label: firstLineText with icon
        // secondLineText. Bottom label: thirdLineText in secondLineColor with icon firstLineKey.
        Actor title = new IconLabel(config.titleText, config.titleColor, uniTextAtlas, config.subtitleText);
        Actor descrText = new IconLabel(config.firstLineText, config.firstLineColor, uniTextAtlas, config.secondLineText);
        Actor subtitle = new IconLabel(config.thirdLineText, config.secondLineColor, uniTextAtlas, config.firstLineKey);
        AtlasImage leftIcon = new AtlasImage(uniTextAtlas, config.secondLineKey);
        // Both extra images use the same region. The left one is turned -90 degrees about its own
        // centre.
        AtlasImage rightIcon = new AtlasImage(uniTextAtlas, config.secondLineKey);
        leftIcon.setOrigin(Align.center);
        leftIcon.rotateBy(-90);
        float gapX = config.gapX;
        float gapY = config.gapY;
        // Half the width of the wider outer label serves as the shared horizontal centre. For
        // example, widths 200 and 300 give 150.
        float maxWidth = Math.max(title.getWidth(), subtitle.getWidth()) / 2;
        subtitle.setX(maxWidth, Align.center);
        // The layout is built upward: the subtitle stays at y 0, the middle label sits 20 above it
        // and is shifted right by gapX, and the title sits 20 above that. gapY only spaces the two
        // images away from their labels.
        descrText.setPosition(gapX + maxWidth, subtitle.getTop() + 10 * 2, Align.bottom);
        title.setPosition(maxWidth, descrText.getTop() + 10 * 2, Align.bottom);
        rightIcon.setPosition(title.getRight() + gapY, title.getY(Align.center), Align.topLeft);
        leftIcon.setPosition(descrText.getX(Align.center), descrText.getY() - 10 * 2 - gapY, Align.topRight);
        // The group's size runs from the origin to the middle label's right edge and the title's
        // top, so children must be positioned before this call.
        group.setSize(descrText.getRight(), title.getTop());
        group.addActor(title);
        group.addActor(descrText);
        group.addActor(subtitle);
        group.addActor(rightIcon);
        group.addActor(leftIcon);
        return group;
    }

    @Override
    public final void buildContent(Group group) {
        if (this.config == null) {
            return;
        }
        super.buildContent(group);
        Actor iconGroup = buildContent2();
        Actor customContent = this.config.createContent(this);
        // freeSpace is the screen height minus both insets and the heights of both pieces.
        // Example: 1280 - 0 - 80 - 300 (custom) - 400 (icons) = 500.
        float freeSpace = ((((Assets.getScreenHeight() - ScreenMetrics.getBottomInset()) - ScreenMetrics.getTotalTopInset()) - customContent.getHeight()) - iconGroup.getHeight());
        // The icon group's bottom goes 60% of freeSpace above the top inset: 300 + 80 = 380. The
        // custom content goes 20% above the icon group's top: 100 + 780 = 880. With 1280 total,
        // that leaves 100 free at the top.
        iconGroup.setPosition(Assets.getScreenWidth() / 2, (freeSpace * 0.6f) + ScreenMetrics.getTotalTopInset(), Align.bottom);
        customContent.setPosition(Assets.getScreenWidth() / 2, (freeSpace * 0.2f) + iconGroup.getTop(), Align.bottom);
        group.addActor(iconGroup);
        group.addActor(customContent);
    }

    public InfoPopup(PopupConfig config) {
        this.config = config;
        buildContent(this.content);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * The icon is centred above its label. The width is the wider of the two, and the height
     * reaches the icon's top.
     */
    public static final class IconLabel extends PopupWidget {
        public IconLabel(String text, Color textColor, UnifiedTextureAtlas atlas, String regionName) {
            super(2);
            Actor icon = new AtlasImage(atlas, regionName);
            ShaderLabel label = LabelFactory.createLocalizedLayer(text, textColor, "PopupAbs");
            label.setAlignment(Align.center);
            float width = Math.max(icon.getWidth(), label.getWidth());
            float center = width / 2;
            label.setX(center, Align.center);
            icon.setPosition(center, label.getTop(), Align.bottom);
            addActor(icon);
            addActor(label);
            setSize(width, icon.getTop());
        }
    }
}
