/*
 * Explains the contest with the generic InfoPopup. The nested config supplies the atlas, text
 * keys, colours and spacing, and builds a header with a screen-centred title and a close button.
 * buildContent2 places the inherited body above a centred description label, in a group as wide as
 * the wider of the two.
 */
package app.popups;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.marathon.CloseAction;
import app.popup.InfoPopup;
import game.ui.widgets.PopupWidget;

public final class DrasaTroInfoPopup extends InfoPopup {
    public DrasaTroInfoPopup() {
        super(new DrasaTroInfoPopupConfig());
    }

    @Override
    public final TextureRegion getBackgroundRegion() {
        return Assets.getAtlas("marathon_atlas").findRegion("marathon_background");
    }

    @Override
    public final Group buildContent2() {
        Actor content = super.buildContent2();
        Group group2 = new Group();
        ShaderLabel nameLabel = LabelFactory.createLocalizedLayer("shield_attack_info_multiply_description", GameConstants.creamColor, "PopupAbs");
        // Example: a 300-wide label and a 420-wide body give w = 420, so both are centred at x =
        // 210.
        float w = Math.max(nameLabel.getWidth(), content.getWidth());
        nameLabel.setX(w / 2.0f, 1);
        nameLabel.setAlignment(1);
        // Alignment 4 is bottom. The body's bottom edge sits 30 px above the label's top, so the
        // group height, the body's top, covers both.
        content.setPosition(w / 2.0f, 30.0f + nameLabel.getTop(), 4);
        group2.addActor(nameLabel);
        group2.addActor(content);
        group2.setSize(w, content.getTop());
        return group2;
    }

    public static final class DrasaTroInfoPopupConfig extends InfoPopup.PopupConfig {
        public DrasaTroInfoPopupConfig() {
            this.atlas = Assets.getAtlas("marathon_atlas");
            this.subtitleText = "shield_gems";
            this.secondLineText = "shields_explanation";
            this.firstLineKey = "coin_pile";
            this.secondLineKey = "hyper_arrow_pointer";
            this.firstLineText = "shield_attack_info_collect";
            this.thirdLineText = "shield_attack_info_reward";
            this.titleText = "shield_attack_info_win";
            this.firstLineColor = GameConstants.creamColor;
            this.secondLineColor = GameConstants.creamColor;
            this.titleColor = GameConstants.creamColor;
            this.gapX = 200.0f;
            this.gapY = 20.0f;
        }

        @Override
        public final PopupWidget createContent(InfoPopup popup) {
            PopupWidget content = new PopupWidget(2);
            Actor title = LabelFactory.createLocalizedLayer("shield_attack_popup_title", GameConstants.creamColor, "PopupAbs");
            Actor exit = new AtlasImage(this.atlas, "exit_btn");
            ActorUtils.setClickAction(exit, new CloseAction(popup, 2));
            title.setX(Assets.getScreenWidth() / 2.0f, 1);
            // Alignment 16 is right. The close button's right edge sits 10 px from the screen's
            // right edge, level with the title's centre.
            exit.setPosition(Assets.getScreenWidth() - 10.0f, title.getY(1), 16);
            content.addActor(title);
            content.addActor(exit);
            // The header spans the full screen width so the title's centring and the button's
            // right alignment hold.
            content.setSize(Assets.getScreenWidth(), title.getHeight());
            return content;
        }
    }
}
