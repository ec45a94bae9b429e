/*
 * Builds a booster icon. A fixed frame image sets the group's size, and the booster's own atlas
 * image, looked up from the id by Physics.boosterRegion, is centred inside it with small per-id
 * nudges.
 */
package app.shop2;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ui.AtlasImage;
import physics.Physics;
import game.ui.widgets.BaseGroup;

final public class BoostIcon extends BaseGroup {

    public String boostId;

    public BoostIcon(final String boostId) {
        // boostId must not be null, because a switch on a null String throws NullPointerException.
        this.boostId = boostId;

        final Actor frame = new AtlasImage("popups_atlas", "boost_continue_cont");
        addActor(frame);

        setSize(frame.getWidth(), frame.getHeight());

        final Actor boost = new AtlasImage("popups_atlas", Physics.boosterRegion(this.boostId));

        // Centres the image horizontally before any nudge. For example, a frame 100 wide and a
        // booster 60 wide give x = 20, and "DYNAMITE_ID" then moves it to 32. Ids not listed stay
        // centred.
        float x = frame.getWidth() / 2f - boost.getWidth() / 2f;
        final float scale = 1;

        // offset x for specific boosts
        switch (this.boostId) {
            case "DYNAMITE_ID":
                x += 12 * scale;
                break;
            case "LIGHTENING_ID":
                x += 10 * scale;
                break;
            case "HYPER_ID":
                x += 5 * scale;
                break;
        }
        boost.setX(x);

        // The vertical nudges are negative, so they lower the image from centre.
        float y = frame.getHeight() / 2f - boost.getHeight() / 2f;

        // offset y for specific boosts
        switch (this.boostId) {
            case "DYNAMITE_ID":
                y += -5 * scale;
                break;
            case "HYPER_ID":
                y += -3 * scale;
                break;
        }
        boost.setY(y);

        addActor(boost);
    }
}
