/*
 * Builds the goal panel: a header image with a localized, styled title, plus a GoalList. The list
 * is registered in the inherited children map under "MULTI_GOAL_COMP" and also added as an actor.
 * reset runs the superclass reset first, then places the list around x 200 using the list's
 * current width and height. The placement therefore follows whatever layout the list holds at that
 * moment.
 */
package ui.goal;

import app.effects5.ShaderTextLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.Assets2;
import app.level2.LevelManager;
import app.match3.BonusType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import game.ui.widgets.ChildrenGroup;

public final class GoalPanel extends ChildrenGroup {
    public AtlasImage header;
    public GoalList goalList;

    public GoalPanel() {
        super();

        setTransform(false);

        header = new AtlasImage("density_in_game_ui_atlas", "goal");
        Assets2.FontStyle style;
        String colorHex;
        ShaderTextLabel label = new ShaderTextLabel(
                Localization.instance.text("goal_panel_title"),
                style = (Assets2.FontStyle) LabelFactory.fontFor("goal_panel_title"),
                (colorHex = style.colorHex) != null ? Color.valueOf(colorHex) : Color.WHITE
        );
        // Centers the title horizontally on the header and puts its top 10 units below the
        // header's top.
        label.setPosition(
                header.getX(Align.center) - label.getX(Align.center),
                header.getHeight() - label.getHeight() - 10
        );

        addActor(header);
        addActor(label);

        // The panel takes the header's size only, so the goal list is positioned independently of
        // it.
        setSize(header.getWidth(), header.getHeight());

        goalList = new GoalList();
        children.put("MULTI_GOAL_COMP", goalList);
        addActor(goalList);
    }

    @Override
    public final void reset() {
        super.reset();

        // Score mode centers the list 20 units below the header's middle. Goal rows sit 50 units
        // below and shift 7 left. Example: a 174-wide row lands at x 200 - 87 - 7 = 106.
        if(com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes) == BonusType.Score) {
            goalList.setPosition(
                    200 - goalList.getWidth() / 2,
                    header.getY(Align.center) - goalList.getHeight() / 2 + -20
            );
        } else {
            goalList.setPosition(
                    200 - goalList.getWidth() / 2 - 7,
                    header.getY(Align.center) - goalList.getHeight() / 2 + -50
            );
        }
    }
}
