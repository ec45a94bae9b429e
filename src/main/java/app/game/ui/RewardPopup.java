/*
 * One group class serves several popups chosen by mode, and the meaning of content follows the
 * mode. Mode 1 lays out booster icons from a RewardTable in an info box above a tag image, mode 3
 * draws 18 rotated shine rays, mode 2 shows a BoostRow2 with a reward box, and other int modes
 * show a background texture. Methods that cast content work only for their own mode: alignTo needs
 * mode 1 and addCheckMark needs mode 2.
 */
package app.game.ui;

import app.bridge.GameConstants;
import app.contest2.RewardTable;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;
import app.shop2.BoostContinueBanner;
import app.shop2.BoostRow2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;

public final class RewardPopup extends BaseGroup {

    public int mode;
    public Object content;

    public RewardPopup(RewardTable table) {
        this.mode = 1;
        int size = table.pointsByKey.size();
        // The row count is the ceiling of size / 3, since each row holds up to three icons; for 7
        // boosters, 7 / 3 = 2 plus 1 for the remainder gives 3 rows.
        int rows = (size / 3) + ((size % 3 > 0) ? 1 : 0);

        BaseGroup[] groups = new BaseGroup[rows];
        AtlasImage[] items = new AtlasImage[size];

        int index = 0;
        // Icons follow the key set's iteration order, and a key not in the switch gives a null
        // region name.
        for (String key : table.pointsByKey.keySet()) {
            int i = index + 1;
            String regionName;
            switch (key) {
                case "HAMMER_ID":
                    regionName = "lighting_booster_hammer";
                    break;
                case "ARROW_ID":
                    regionName = "lighting_booster_arrow";
                    break;
                case "ROCKET_ID":
                    regionName = "lighting_booster_rocket";
                    break;
                case "HYPER_ID":
                    regionName = "lighting_booster_diamond";
                    break;
                case "SHUFFLE_ID":
                    regionName = "lighting_booster_cube";
                    break;
                default:
                    regionName = null;
                    break;
            }
            AtlasImage imageView = new AtlasImage(Assets.atlas, regionName);
            items[index] = imageView;
            index = i;
        }

        float maxWidth = 0.0f;
        // Starts from the 10-unit gaps between and around the rows, (rows + 1) * 10, so 40 for 3
        // rows, before adding each row's tallest icon.
        float totalHeight = (((rows + 2) - 1)) * 10.0f;
        for (int i = 0; i < rows; i++) {
            int rem = i * 3;
            float maxHeight = 0.0f;
            for (int j = rem; j < size && j < rem + 3; j++) {
                maxHeight = Math.max(maxHeight, items[j].getHeight());
            }
            totalHeight += maxHeight;
            float y = maxHeight / 2.0f;
            groups[i] = new PopupWidget(2);
            // Each icon, and each plus label between icons, is placed 10 units right of the
            // previous right edge, starting at x = 0. The row's final right edge becomes its
            // width.
            float x = -10.0f;
            for (int j2 = rem; j2 < size && j2 < rem + 3; j2++) {
                if (j2 != rem) {
                    Actor plusText = LabelFactory.createLocalizedLayer("prize_comp_alert_plus", GameConstants.brownColor, "BATCH_PrizeCompAlert");
                    plusText.setPosition(x + 10.0f, y, Align.left);
                    groups[i].addActor(plusText);
                    x = plusText.getRight();
                }
                items[j2].setPosition(x + 10.0f, y, Align.left);
                groups[i].addActor(items[j2]);
                x = items[j2].getRight();
            }
            groups[i].setSize(x, maxHeight);
            maxWidth = Math.max(maxWidth, x);
        }

        NinePatch ninePatch = Assets.atlas.createPatch("chest_info_box");
        NinePatchActor infoBox = new NinePatchActor(ninePatch, maxWidth + 20.0f, totalHeight);

        AtlasImage tagDecor = new AtlasImage(Assets.atlas, "chest_info_tag");
        this.content = tagDecor;
        // The box is lifted to the tag height minus 9.5, so it overlaps the tag below it.
        infoBox.setY(((AtlasImage) this.content).getHeight() - 9.5f);
        addActor(infoBox);
        addActor((AtlasImage) this.content);
        float lastY = infoBox.getY();
        // Rows are stacked bottom-up from the box bottom, last row first, each 10 units above the
        // previous top, so row 0 ends up highest; every row is centered on the box.
        for (int i2 = rows - 1; i2 >= 0; i2--) {
            groups[i2].setPosition(infoBox.getWidth() / 2.0f, 10.0f + lastY, Align.bottom);
            lastY = groups[i2].getTop();
            addActor(groups[i2]);
        }
        setSize(infoBox.getRight(), infoBox.getTop());
    }

    public RewardPopup() {
        this("reward_shine_beam", 0.667F);
    }

    /**
     * Rays share one pivot at the group center, each rotated 20 degrees more than the last. With
     * the default scale 0.667 the radius is 86.71 and the group is 173.42 units square.
     */
    public RewardPopup(String regionName, float scale) {
        this.mode = 3;
        this.content = new ScaledImageGroup[18];
        float radius = (130.0f * scale);
        float size = radius * 2.0f;
        setSize(size, size);
        for (int i = 0; i < 18; i++) {
            ScaledImageGroup ray = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), regionName, scale, -1);
            ray.setOrigin(Align.bottom | Align.center);
            ray.setPosition(radius, radius, Align.bottom | Align.center);
            ray.setRotation((i * 360.0f) / 18.0f);
            addActor(ray);
            ((ScaledImageGroup[]) this.content)[i] = ray;
        }
    }

    public RewardPopup(int mode) {
        this.mode = mode;
        // Any mode other than 2 shows the victory background texture as an image that ignores
        // touch; its cover sizing happens only when reset runs in mode 0.
        if (mode != 2) {
            setTransform(false);
            setTouchable(Touchable.disabled);
            Texture texture = new Texture(Gdx.files.internal("textures/victory_bg.jpg"));
            if (this.content != null) {
                ((Image) this.content).setDrawable(new TextureRegionDrawable(texture));
                return;
            }
            this.content = new Image(texture);
            addActor((Image) this.content);
            return;
        }
        reset();
        setTransform(false);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // After the children draw, ShaderLabel.drawGroup draws the labels batched under a key.
        // Mode 1 uses BATCH_PrizeCompAlert, the key its plus labels were created with, and mode 2
        // uses round.
        switch (this.mode) {
            case 1:
                super.draw(batch, parentAlpha);
                ShaderLabel.drawGroup(batch, "BATCH_PrizeCompAlert");
                return;
            case 2:
                super.draw(batch, parentAlpha);
                ShaderLabel.drawGroup(batch, "round");
                return;
            default:
                super.draw(batch, parentAlpha);
                return;
        }
    }

    public final void playIntroAnimation() {
        // Grows from 10 percent to full size in 0.2 seconds, stays 1.5 seconds, fades out over 0.2
        // seconds and then removes itself, about 1.9 seconds in all.
        setScale(0.1f);
        addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.fade), Actions.delay(1.5f, Actions.fadeOut(0.2f, Interpolation.fade)), Actions.removeActor()));
    }

    @Override
    public final void reset() {
        switch (this.mode) {
            case 0:
                // Cover scaling takes the larger of the height and width ratios, so the image
                // fills both an area 800 + 2 * offsetY tall and one 480 + 2 * offsetX wide. With
                // zero offsets and a 600 by 1000 image, this gives max(0.8, 0.8) = 0.8.
                float scale = Math.max(((800 + Assets.getOffsetY()) + Assets.getOffsetY()) / ((Image) this.content).getHeight(), (480 + (Assets.getOffsetX() * 2.0f)) / ((Image) this.content).getWidth());
                ((Image) this.content).setSize(((Image) this.content).getWidth() * scale, ((Image) this.content).getHeight() * scale);
                ((Image) this.content).setX((GameConstants.worldHeight / 2.0f) - (((Image) this.content).getWidth() / 2.0f));
                ((Image) this.content).setY((GameConstants.worldWidth / 2.0f) - (((Image) this.content).getHeight() / 2.0f));
                return;
            case 1:
            default:
                super.reset();
                return;
            case 2:
                // Each mode 2 reset builds and adds a new row and box. The group takes the row's
                // top and right as its size, the row sits 80 units up, and the box is scaled down
                // to at most 330 wide and centered under the row.
                this.content = new BoostRow2("+3", "+1", "+2");
                PopupWidget bestRewardBox = new PopupWidget(7);
                ((BoostRow2) this.content).setY(1 * 80.0f);
                bestRewardBox.setY(1 * 0.0f);
                if (bestRewardBox.getWidth() > 330.0f) {
                    bestRewardBox.setOrigin(Align.center);
                    bestRewardBox.setScale(330.0f / bestRewardBox.getWidth());
                }
                setHeight(((BoostRow2) this.content).getTop());
                setWidth(((BoostRow2) this.content).getRight());
                bestRewardBox.setX((((BoostRow2) this.content).getWidth() / 2.0f) - (bestRewardBox.getWidth() / 2.0f));
                addActor((BoostRow2) this.content);
                addActor(bestRewardBox);
                return;
        }
    }

    public final void alignTo(AtlasImage other) {
        // Puts the popup's bottom at ActorUtils.getAnchorY(2, other) and slides it so the tag,
        // placed 30 units in, is centered over other. If the right edge passes the safe area, the
        // popup moves left by the overflow and the tag moves right by the same amount, which keeps
        // the tag over its target.
        setY(ActorUtils.getAnchorY(2, other) - Assets.getOffsetY());
        ((AtlasImage) this.content).setX(30.0f);
        setX((ActorUtils.getCenterX(other) - Assets.getOffsetX()) - ((AtlasImage) this.content).getX(Align.center));
        float offmap = getRight() - Assets.getSafeRight();
        if (offmap > 0.0f) {
            setX(getX() - offmap);
            AtlasImage content2 = (AtlasImage) this.content;
            content2.setX(content2.getX() + offmap);
        }
        // The origin sits at the tag's centre bottom, so a scale animation grows out of the tag.
        setOrigin(((AtlasImage) this.content).getX(Align.center), 0.0f);
    }

    public final void addCheckMark(int indexToMark) {
        BoostRow2 row = (BoostRow2) this.content;
        // Indices outside the row's items are ignored. The check icon sits 30 units right of and
        // 20 units below the item's center.
        if (indexToMark >= 0) {
            if (indexToMark < row.items.size()) {
                BoostContinueBanner item = (BoostContinueBanner) row.items.get(indexToMark);
                AtlasImage checkIcon = new AtlasImage("popups_atlas", "boost_check");
                item.addActor(checkIcon);
                checkIcon.setX((item.getWidth() / 2.0f) - (checkIcon.getWidth() / 2.0f) + 30.0f);
                checkIcon.setY((item.getHeight() / 2.0f) - (checkIcon.getHeight() / 2.0f) - 20.0f);
            }
        }
    }
}
