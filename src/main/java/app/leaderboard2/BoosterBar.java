/*
 * Shows three booster tiles side by side and tracks which are switched on, each addressed by one
 * of the id strings "LIGHTENING_ID", "DYNAMITE_ID" and "HYPER_ID". BoosterBar routes each id to
 * its Booster. Each Booster keeps its own active flag and shows one indicator in its corner
 * circle: a check mark when active, otherwise the owned count read from InventoryTracker,
 * otherwise a plus sign. reset turns all three off, which also refreshes the counts shown.
 */
package app.leaderboard2;

import app.assets.DeferredAction;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.util.OneArgCallback;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class BoosterBar extends BaseGroup {
    public Booster dynamiteBooster;
    public Booster hyperBooster;
    public Booster lighteningBooster;

    /**
     * Unknown ids fall to the default branch and are ignored, so a misspelled id leaves every
     * booster unchanged.
     */
    public final void setBoosterActive(String boosterType, boolean active) {
        switch (boosterType) {
            case "LIGHTENING_ID":
                this.lighteningBooster.setActive(active);
                return;
            case "DYNAMITE_ID":
                this.dynamiteBooster.setActive(active);
                return;
            case "HYPER_ID":
                this.hyperBooster.setActive(active);
                return;
            default:
                return;
        }
    }

    @Override
    public final void reset() {
        setBoosterActive("LIGHTENING_ID", false);
        setBoosterActive("DYNAMITE_ID", false);
        setBoosterActive("HYPER_ID", false);
    }

    /**
     * Reads the flag written by setBoosterActive; any id other than the three known ones reports
     * false.
     */
    public final boolean isBoosterActive(String boosterType) {
        switch (boosterType) {
            case "LIGHTENING_ID":
                return this.lighteningBooster.active;
            case "DYNAMITE_ID":
                return this.dynamiteBooster.active;
            case "HYPER_ID":
                return this.hyperBooster.active;
            default:
                return false;
        }
    }

    /**
     * Dynamite stays at x 0, lightening starts 10 units past dynamite's right edge and hyper 10
     * units past lightening's, so the tiles run left to right as dynamite, lightening, hyper. The
     * positions are set before setSize, which takes the bar's width and height from hyper's right
     * and top edges.
     */
    public BoosterBar() {
        setTransform(false);
        this.hyperBooster = new Booster("HYPER_ID");
        this.dynamiteBooster = new Booster("DYNAMITE_ID");
        this.lighteningBooster = new Booster("LIGHTENING_ID");
        this.lighteningBooster.setX(this.dynamiteBooster.getRight() + 10.0f);
        this.hyperBooster.setX(this.lighteningBooster.getRight() + 10.0f);
        addActor(this.hyperBooster);
        addActor(this.dynamiteBooster);
        addActor(this.lighteningBooster);
        setSize(this.hyperBooster.getRight(), this.hyperBooster.getTop());
    }

    /**
     * One booster tile: a container image holding the booster icon, with a circle near its right
     * edge that holds the state indicator. Clicking the tile runs a DeferredAction bound to it.
     */
    public static final class Booster extends ScalableNonTransformableGroup {
        public boolean active;
        public OneArgCallback<String> pendingTags;
        public String boosterId;
        public AtlasImage checkIcon;
        public AtlasImage circle;
        public ShaderLabel countLabel;
        public AtlasImage icon;
        public AtlasImage plusIcon;
        public AtlasImage container = new AtlasImage(Assets.mainAtlas, "boosters_container");

        /**
         * All three indicators are removed first, so at most one is on screen whichever branch
         * runs. Example: inactive with two owned shows the label "2" centred in the circle, and
         * with zero owned the plus icon shows instead. The label is fitted to the circle width
         * minus 4, so a 40-wide circle limits it to 36.
         */
        public final void setActive(boolean active) {
            this.active = active;
            this.checkIcon.remove();
            this.plusIcon.remove();
            this.countLabel.remove();
            if (this.active) {
                addActor(this.checkIcon);
                return;
            }
            int count = InventoryTracker.getItemCount(this.boosterId);
            if (count > 0) {
                this.countLabel.setText(String.valueOf(count));
                this.countLabel.pack();
                LabelFactory.fitToWidth(this.countLabel, this.circle.getWidth() - 4.0f);
                this.countLabel.setPosition(this.circle.getX(1), this.circle.getY(1), 1);
                addActor(this.countLabel);
                return;
            }
            addActor(this.plusIcon);
        }

        /**
         * The images must exist before the setActive(false) call at the end, because setActive
         * removes them and re-adds one of them. Align value 1 is centre. The circle is centred on
         * a point 6 units left of the container's right edge. The container is lifted so its
         * bottom sits 6 below half the circle height. The icon is centred on the container's
         * centre plus 4 in x, with 2 more in x for dynamite and lightening and 1 more in y for
         * hyper.
         */
        public Booster(String id) {
            this.boosterId = id;
            this.circle = new AtlasImage(Assets.mainAtlas, "boosters_container_circle");
            this.plusIcon = new AtlasImage(Assets.mainAtlas, "plus");
            this.checkIcon = new AtlasImage(Assets.mainAtlas, "boost_check");
            String str = this.boosterId;
            String regionName;
            switch (str) {
                case "LIGHTENING_ID":
                    regionName = "lightening";
                    break;
                case "DYNAMITE_ID":
                    regionName = "dynamite";
                    break;
                case "HYPER_ID":
                    regionName = "diamond";
                    break;
                default:
                    regionName = null;
                    break;
            }
            this.icon = new AtlasImage(Assets.mainAtlas, regionName);
            this.countLabel = LabelFactory.createLayer("1", MatchGame.getStringRaw("pvp_tournament_room_boosters_amouunt"), GameConstants.brownColor, "PVPTournamentMultipleRoomsComp_batch");
            this.circle.setX(this.container.getRight() - 6.0f, 1);
            this.container.setY((this.circle.getHeight() / 2.0f) - 6.0f);
            this.icon.setPosition((this.container.getX(1) + 4.0f) + ((float) (this.boosterId.equals("HYPER_ID") ? 0 : 2)), this.container.getY(1) + ((float) (this.boosterId.equals("HYPER_ID") ? 1 : 0)), 1);
            this.plusIcon.setPosition(this.circle.getX(1), this.circle.getY(1), 1);
            this.checkIcon.setPosition(this.circle.getX(1), this.circle.getY(1), 1);
            addActor(this.container);
            addActor(this.icon);
            addActor(this.circle);
            // The tile spans from x 0 to the circle's right edge and from y 0 up to the
            // container's top, and its origin is its centre.
            setSize(this.circle.getRight(), this.container.getTop());
            setOrigin(1);
            setActive(false);
            ActorUtils.setClickAction(this, new DeferredAction(this, 23));
        }
    }
}
