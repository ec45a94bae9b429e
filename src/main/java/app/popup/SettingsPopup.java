/*
 * Builds the settings popup: a row of sound, music and update buttons, a divider, and a stack of
 * text-and-icon rows (privacy policy, edit profile, and languages when the i18n flag is set). Each
 * row is a small group sized to cover both its icon and its label. Rows are stacked by aligning
 * each row's top 7 units below the previous row's bottom. Without the languages row, the remaining
 * actors are shifted down to use the freed space.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledSprite;
import app.input.Assets;
import app.input.LabelFactory;
import app.marathon.SettingsToggleAction;
import com.zentafen.three.game.MatchGame;

public final class SettingsPopup extends PopupBase {
    public static final int defaultKind;

    static {
        defaultKind = 0;
    }

    public SettingsPopup() {
        super(MatchGame.translate("settings_popup_title"), 3);
        buildContent(this.content);
    }

    @Override
    public final void buildContent(Group group) {
        buildContent();
        // The icons and click names reflect the sound and music state read at build time. They
        // stay fixed afterwards unless SettingsToggleAction changes them.
        AtlasImage soundBtn = new AtlasImage(Assets.popupsAtlas,
                MatchGame.getGameData().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
        AtlasImage musicBtn = new AtlasImage(Assets.popupsAtlas,
                MatchGame.getGameData().isMusicEnabled() ? "music_on_btn" : "music_off_btn");
        Actor updateBtn = new AtlasImage(Assets.popupsAtlas, "update_btn");

        String soundSuffix = MatchGame.getGameData().isSoundEnabled() ? "on" : "off";
        ActorUtils.setNamedClickAction(soundBtn, "sound_btn_" + soundSuffix,
                new SettingsToggleAction(soundBtn, 4));

        String musicSuffix = MatchGame.getGameData().isMusicEnabled() ? "on" : "off";
        ActorUtils.setNamedClickAction(musicBtn, "music_btn_" + musicSuffix,
                new SettingsToggleAction(musicBtn, 5));

        ActorUtils.setClickAction(updateBtn, new DeferredAction2(10));

        // All three buttons share one baseline, 200 units below the top of the group.
        soundBtn.setY(group.getHeight() - 200.0f * 1);
        musicBtn.setY(group.getHeight() - 200.0f * 1);
        updateBtn.setY(group.getHeight() - 200.0f * 1);

        // Only the sound and music widths and one 45-unit gap are summed, so the pair is centred
        // and the update button extends to its right. With 100-wide buttons in a 480-wide group:
        // the total is 245, sound starts at 117.5, music at 262.5 and update at 407.5.
        float totalBtnW = soundBtn.getWidth() + musicBtn.getWidth() + 45.0f * 1;
        float startX = group.getWidth() / 2.0f - totalBtnW / 2.0f;
        soundBtn.setX(startX);
        musicBtn.setX(soundBtn.getRight() + 45.0f * 1);
        updateBtn.setX(musicBtn.getRight() + 45.0f * 1);

        Actor partition = new ScaledSprite(Assets.popupsAtlas.findRegion("partition"));
        partition.setX((group.getWidth() / 2.0f) - (partition.getWidth() / 2.0f));
        partition.setY(group.getHeight() - 270.0f * 1);

        // Privacy Policy button
        ScalableNonTransformableGroup policyGroup = new ScalableNonTransformableGroup();
        Actor policyImg = new AtlasImage(Assets.popupsAtlas, "privacy_policy_btn");
        Actor policyLabel = LabelFactory.createLocalizedLayer("wooden_popup_settings_privacy_policy_button",
                GameConstants.brownColor, "PopupAbs");
        // The label starts 5 units right of the icon, and its vertical centre lines up with the
        // icon's.
        policyLabel.setX(policyImg.getX() + policyImg.getWidth() + 5.0f * 1);
        policyLabel.setY(policyImg.getHeight() / 2.0f - policyLabel.getHeight() / 2.0f + 0.0f * 1);

        policyGroup.addActor(policyImg);
        policyGroup.addActor(policyLabel);
        // The width spans out to the label's right edge and the height up to the icon's top, so
        // the clickable area covers both.
        policyGroup.setWidth(policyLabel.getRight());
        policyGroup.setHeight(policyImg.getTop());
        policyGroup.setY(group.getHeight() - 305.0f * 1);
        policyGroup.setX(group.getWidth() / 2.0f - 150.0f);
        // Origin 1 is the centre, so any scaling happens about the row's middle.
        policyGroup.setOrigin(1);
        ActorUtils.setNamedClickAction(policyGroup,
                MatchGame.translate("settings_popup_privacy_policy"), new DeferredAction2(11));

        // Edit Profile button
        ScalableNonTransformableGroup editGroup = new ScalableNonTransformableGroup();
        Actor editImg = new AtlasImage(Assets.popupsAtlas, "edit_profile_btn");
        Actor editLabel = LabelFactory.createLocalizedLayer("wooden_popup_settings_edit_profile_button",
                GameConstants.brownColor, "PopupAbs");
        editLabel.setX(editImg.getX() + editImg.getWidth() + 5.0f * 1);
        editLabel.setY(editImg.getHeight() / 2.0f - editLabel.getHeight() / 2.0f + 0.0f * 1);

        editGroup.addActor(editImg);
        editGroup.addActor(editLabel);
        editGroup.setWidth(editLabel.getRight());
        editGroup.setHeight(editImg.getTop());
        // Aligns the edit row's top (align 2) to 7 units below the privacy row's bottom (align 4).
        editGroup.setY(policyGroup.getY(4) - 7.0f, 2);
        editGroup.setX(group.getWidth() / 2.0f - 150.0f);
        editGroup.setOrigin(1);
        ActorUtils.setNamedClickAction(editGroup, "settings_popup_edit_profile", new DeferredAction2(12));

        // Without i18n support there is no languages row, so the actors move down by differing
        // amounts: buttons by 10, divider by 20, rows by 40.
        if (!MatchGame.getGameData().getFlag("flag.support.i18n")) {
            soundBtn.moveBy(0.0f, -10.0f);
            musicBtn.moveBy(0.0f, -10.0f);
            updateBtn.moveBy(0.0f, -10.0f);
            partition.moveBy(0.0f, -20.0f);
            policyGroup.moveBy(0.0f, -40.0f);
            editGroup.moveBy(0.0f, -40.0f);
        } else {
            ScalableNonTransformableGroup langGroup = new ScalableNonTransformableGroup();
            Actor langImg = new AtlasImage(Assets.popupsAtlas, "langs_btn");
            Actor langLabel = LabelFactory.createLocalizedLayer("wooden_popup_settings_languages_button",
                    GameConstants.brownColor, "PopupAbs");
            langLabel.setX(langImg.getX() + langImg.getWidth() + 5.0f * 1);
            langLabel.setY(langImg.getHeight() / 2.0f - langLabel.getHeight() / 2.0f + 0.0f * 1);

            langGroup.addActor(langImg);
            langGroup.addActor(langLabel);
            langGroup.setWidth(langLabel.getRight());
            langGroup.setHeight(langImg.getTop());
            langGroup.setY(editGroup.getY(4) - 7.0f, 2);
            langGroup.setX(group.getWidth() / 2.0f - 150.0f);
            langGroup.setOrigin(1);
            ActorUtils.setNamedClickAction(langGroup, "languages", new DeferredAction2(13));

            // The languages row is added before the other actors, so it is drawn beneath them.
            group.addActor(langGroup);
        }

        group.addActor(soundBtn);
        group.addActor(musicBtn);
        group.addActor(partition);
        group.addActor(policyGroup);
        group.addActor(editGroup);
    }

}
