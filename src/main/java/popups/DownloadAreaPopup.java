/*
 * Task popup that shows a localized description and one action button below the title that the
 * base class handles. buildContent lets the base class build first, then places the description at
 * the centre of the container and the button at its bottom centre.
 */
package popups;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.popup.TaskPopup;
import app.popups.ActionTask;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.utils.Align;
import app.effects5.ShaderLabel;
import app.widgets.NinePatchActor;

public final class DownloadAreaPopup extends TaskPopup {
    public DownloadAreaPopup() {
        super("download_area_content_popup_title", 2, 2);
    }

    @Override
    public void buildContent(Group externalCt) {
        // The base content is built before the description and button are added to the same
        // container.
        super.buildContent(externalCt);

        ShaderLabel description = LabelFactory.createLocalizedLayer("download_area_content_popup_description", GameConstants.brownColor, "PopupAbs");

        description.setAlignment(Align.center);

        Actor button3Label = LabelFactory.createLocalizedLayer("download_area_content_popup_btn", GameConstants.creamColor, "PopupAbs");

        NinePatch backgroud = Assets.atlas.createPatch("action_button");
        // The button background is 80 wider than its label, which leaves 40 on each side.
        Actor buttonBackground = new NinePatchActor(backgroud, button3Label.getWidth() + 80, 0);

        ScalableNonTransformableGroup big_button = new ScalableNonTransformableGroup();
        big_button.addActor(buttonBackground);
        big_button.addActor(button3Label);
        float extendY = 0;
        // For the "ru" locale the label sits 2 lower again, 4 below the centre in total instead of
        // 2.
        if (Localization.instance.gameLocale.equals("ru")) {
            extendY = -2;
        }
        button3Label.setPosition(buttonBackground.getWidth() / 2, buttonBackground.getHeight() / 2 - 2 + extendY, Align.center);
        big_button.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
        // Clicking the whole button group, background included, runs ActionTask 14.
        ActorUtils.setClickAction(big_button, new ActionTask(14));

        description.setPosition(externalCt.getWidth() / 2, externalCt.getHeight() / 2, Align.center);

        // The button's bottom centre sits 15 above the container's bottom edge.
        big_button.setPosition(externalCt.getWidth() / 2, 15, Align.bottom);

        externalCt.addActor(big_button);
        externalCt.addActor(description);
    }
}
