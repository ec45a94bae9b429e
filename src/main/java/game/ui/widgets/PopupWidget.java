/*
 * One Group class builds many different popups and badges, chosen by the constructor used and by
 * the integer kind it stores. The shop item (kind 8), tutorial banner (kind 4), reward table (kind
 * 9) and kind-switch constructors place images and labels at fixed pixel coordinates and size the
 * group to its content. After that, the stored kind changes behaviour. In act, kind 0 updates only
 * while the popup manager is empty. In draw, kinds 2 and 5 toggle transform, kind 6 adds a shader
 * label pass and kind 1 swaps in a polygon batch. In reset, kind 7 builds its label, and in hit,
 * kind 5 hides its children from touches.
 */
package game.ui.widgets;

import app.booster.HolidayRaceManager;
import app.bridge.GameConstants;
import app.contest2.RewardTable;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.effects5.ShaderTextLabel;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledSprite;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.quests.QuestsEventManager;
import app.shop.ShopItem;
import app.shop2.PriceButton;
import app.shop2.TitledLabel;
import app.task.Task2;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialLayer;
import popups.PopupManager;
import ui.goal.TutorialDialog;
import ui.goal.TutorialTextPanel;

import java.util.HashMap;

public class PopupWidget extends BaseGroup {
    /**
     * These named kind codes drive the switch constructor. The other values tested elsewhere (0,
     * 1, 2, 5) and those set by the typed constructors (4, 8, 9) appear as bare numbers.
     */
    private static final int BOOST_MAX_POPUP_TYPE = 3;
    private static final int MORE_OFFERS = 6;
    private static final int REWARD_TEXT_POPUP = 7;
    private static final int THRONE_RACE = 10;
    private static final int VICTORY_NEW = 11;
    private static final int QUESTS_NOTIFICATION_POPUP = 12;
    public static final int DEFAULT_KIND = 0;
    /**
     * Final, so a widget's act, draw, reset and hit behaviour is fixed at construction.
     */
    public final int kind;

    /**
     * Only records the kind. The extra argument is ignored and no children are added, so the
     * caller or a subclass fills the group.
     */
    public PopupWidget(int kind, int extra) {
        this.kind = kind;
    }

    /**
     * Shop bundle card, kind 8. It shows a background taken from the item's category region, a
     * title, the bundle quantity, seven booster counts and a price button, all at fixed offsets on
     * the background.
     */
    public PopupWidget(ShopItem item) {
        this.kind = 8;
        AtlasImage bg = new AtlasImage(Assets.shopAtlas, item.category);
        Actor title = LabelFactory.labelWithFontKey(MatchGame.translate(item.descKey), MatchGame.getStringRaw("shop_bundle_name"));
        // The title is centred horizontally, with its vertical centre on y 198.
        title.setPosition(bg.getWidth() / 2.0F - title.getWidth() / 2.0F, 198.0F - title.getHeight() / 2.0F);
        String tier3Id = MatchGame.getStringRaw("shop_bundle_count");
        Color tier3Color = Color.valueOf("fff5da");
        // All count labels share one font id, colour fff5da and the "ShopItemComp" layer name. The
        // quantity label is centred on x 100 with its bottom at y 144.
        Actor regular = LabelFactory.createLayer(StringConcat.newBuilder("").append(item.quantity).toString(), tier3Id, tier3Color,
                "ShopItemComp");
        regular.setPosition(100.0F - regular.getWidth() / 2.0F, 144.0F);
        Actor rockets = LabelFactory.createLayer("x" + item.rewardCounts.get("ROCKET_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        // Booster counts form two columns. The one centred at x 73 has four rows at y 113, 79, 45
        // and 11, and the one at x 161 has three rows at y 113, 79 and 45. Each shows "x" plus
        // that booster's entry in rewardCounts.
        rockets.setPosition(73.0F - rockets.getWidth() / 2.0F, 113.0F);
        Actor hyper = LabelFactory.createLayer(
                "x" + item.rewardCounts.get("HYPER_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        hyper.setPosition(73.0F - hyper.getWidth() / 2.0F, 79.0F);
        Actor arrows = LabelFactory.createLayer(
                "x" + item.rewardCounts.get("ARROW_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        arrows.setPosition(73.0F - arrows.getWidth() / 2.0F, 45.0F);
        Actor lightning = LabelFactory.createLayer(
                "x" + item.rewardCounts.get("LIGHTENING_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        lightning.setPosition(73.0F - lightning.getWidth() / 2.0F, 11.0F);
        Actor shuffle = LabelFactory.createLayer(
                "x" + item.rewardCounts.get("SHUFFLE_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        shuffle.setPosition(161.0F - shuffle.getWidth() / 2.0F, 113.0F);
        Actor dynamite = LabelFactory.createLayer(
                "x" + item.rewardCounts.get("DYNAMITE_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        dynamite.setPosition(161.0F - dynamite.getWidth() / 2.0F, 79.0F);
        Actor hammer = LabelFactory.createLayer(
                "x" + item.rewardCounts.get("HAMMER_ID"),
                tier3Id, tier3Color, "ShopItemComp");
        hammer.setPosition(161.0F - hammer.getWidth() / 2.0F, 45.0F);

        PriceButton buyBtn = new PriceButton(item);
        // The buy button sits 15 px in from the right edge and 15 px above the bottom.
        buyBtn.setPosition(bg.getWidth() - buyBtn.getWidth() - 15.0F, 15.0F);
        // Height uses the background's top, which equals its height because it sits at y 0.
        this.setSize(bg.getWidth(), bg.getTop());
        this.setOrigin(Align.center);

        this.addActor(bg);
        this.addActor(title);
        this.addActor(regular);
        this.addActor(rockets);
        this.addActor(hyper);
        this.addActor(arrows);
        this.addActor(lightning);
        this.addActor(shuffle);
        this.addActor(dynamite);
        this.addActor(hammer);
        this.addActor(buyBtn);

        // A sale badge is added only when the item has a badge style. SaleScale and saleRatio are
        // fractions of the card size for the badge centre, so 0.9 on a 300 px wide card gives x
        // 270.
        if (item.badgeStyle != null) {
            TitledLabel icon = new TitledLabel(MatchGame.translate(item.badgeStyle),
                    MatchGame.getStringRaw(item.badgeText));
            icon.setPosition(this.getWidth() * item.saleScale, this.getHeight() * item.saleRatio, Align.center);
            this.addActor(icon);
        }
    }

    /**
     * Tutorial banner, kind 4, with its text placed over a dialog or a plain panel.
     */
    public PopupWidget(TutorialBannerDef def, TutorialLayer layer) {
        this.kind = 4;
        // Banners without a continue step take no touches, so hits pass to actors behind them.
        // Continue banners use a TutorialDialog bound to the layer instead.
        if (!def.isContinue) {
            this.setTouchable(Touchable.disabled);
        }

        Actor bg;
        if (def.isContinue) {
            bg = new TutorialDialog(def.upperRegion, layer);
        } else {
            bg = new TutorialTextPanel(def.upperRegion);
        }

        bg.setScale(def.scale);
        HashMap<String, String> map = def.text;
        // The text is looked up in the banner's per-locale map by the current game locale.
        ShaderTextLabel txt = LabelFactory.createTextLayer(map.get(Localization.instance.gameLocale), MatchGame.getStringRaw("tutorial_popup"), GameConstants.brownColor);
        txt.setAlignment(Align.center);
        txt.setOrigin(Align.center);
        txt.pack();
        Group tutorialGroup = new Group();
        tutorialGroup.setTouchable(Touchable.disabled);
        tutorialGroup.addActor(txt);
        tutorialGroup.setSize(txt.getWidth(), txt.getHeight());
        tutorialGroup.setOrigin(Align.center);
        tutorialGroup.setScale(def.scale);
        // Centres the text horizontally on the background's centre and vertically on a point
        // textTopOff below its top, with both scaled by def.scale.
        tutorialGroup.setPosition(bg.getX(Align.center) * def.scale - tutorialGroup.getWidth() / 2.0F, (bg.getTop() - def.textTopOff) * def.scale - tutorialGroup.getHeight() / 2.0F);
        // Keeps 92 px of horizontal margin. For a 400 px background and 400 px text the width
        // ratio is 308/400 = 0.77, and the smaller of that and the height ratio is multiplied by
        // def.scale, replacing the scale set above.
        if (txt.getWidth() > bg.getWidth() - 92.0F || txt.getHeight() > bg.getHeight()) {
            float staticScl = Math.min((bg.getWidth() - 92.0F) / txt.getWidth(), bg.getHeight() / txt.getHeight());
            tutorialGroup.setScale(def.scale * staticScl);
        }

        this.addActor(bg);
        this.addActor(tutorialGroup);
        // The size is the background's unscaled size, even though the background itself is drawn
        // at def.scale.
        this.setSize(bg.getWidth(), bg.getHeight());
    }

    /**
     * Builds the fixed-layout widgets named by the kind constants; any other kind only switches
     * transform off.
     */
    public PopupWidget(int kind) {
        this.kind = kind;

        switch (kind) {
            case BOOST_MAX_POPUP_TYPE:
                // With transform off, the group draws its children offset by its position, but its
                // own scale and rotation are not applied.
                this.setTransform(false);
                Actor bg = new AtlasImage("density_in_game_ui_atlas", "boost_closed");
                this.addActor(bg);
                ActorUtils.resetClickListeners(this);
                this.setSize(bg.getWidth(), bg.getHeight());
                break;
            case REWARD_TEXT_POPUP:
                // The reward text label is built inside reset, so the same code runs here and on
                // every later reset call.
                this.reset();
                break;
            case MORE_OFFERS:
                Actor dialogBg = new ScaledSprite(Assets.shopAtlas, "more_offers");
                ScaledSprite skin = new ScaledSprite(Assets.shopAtlas, "plus_btn");
                Color red = GameConstants.redColor;
                Color white = GameConstants.creamColor;
                // Both labels use the "offers_group" layer, which draw renders as an extra pass
                // for this kind.
                ShaderLabel h = LabelFactory.createLocalizedLayer("shop_more_offers", red, "offers_group");
                Actor plus = LabelFactory.createLocalizedLayer("shop_more_offers_plus", white, "offers_group");
                h.setAlignment(Align.center);
                this.setSize(dialogBg.getWidth(), dialogBg.getHeight());
                // The plus button is centred at x 210 on the vertical middle. Its "+" text is
                // centred on the button and the heading on x 96, both 2 px above the middle.
                skin.setPosition(210.0F, dialogBg.getHeight() / 2.0F, Align.center);
                h.setPosition(96.0F, dialogBg.getHeight() / 2.0F + 2.0F, Align.center);
                plus.setPosition(skin.getX(Align.center), dialogBg.getHeight() / 2.0F + 2.0F, Align.center);
                LabelFactory.fitToWidth(h, 130.0F);
                this.addActor(dialogBg);
                this.addActor(skin);
                this.addActor(h);
                this.addActor(plus);
                break;
            case THRONE_RACE:
                UnifiedTextureAtlas race = HolidayRaceManager.getRaceAtlas();
                NinePatch ribbonPatch = race.createPatch("Throne_race_red_ribbon_small");
                // The ribbon is 400 px wide. The crown's bottom sits 39 px below the ribbon top,
                // so the two overlap, and the crown is added first so the ribbon draws over it.
                Actor ribbon = new NinePatchActor(ribbonPatch, 400.0F, 0.0F);
                Actor crownIcon = new AtlasImage(race, "Throne_race_crown_icon");
                Actor text = LabelFactory.createLocalizedLayer("throne_race_popup_title", GameConstants.creamColor, "PopupAbs");
                text.setPosition(ribbon.getWidth() / 2.0F, 55.0F, Align.center);
                crownIcon.setPosition(ribbon.getWidth() / 2.0F, ribbon.getTop() - 39.0F, Align.bottom);
                this.addActor(crownIcon);
                this.addActor(ribbon);
                this.addActor(text);
                // The height runs to the crown's top, which rises above the ribbon.
                this.setSize(ribbon.getWidth(), crownIcon.getTop());
                break;
            case VICTORY_NEW:
                Actor newHighscore = new AtlasImage(Assets.gameAtlas, "new_highscore");
                // Two stacked labels form one group, with "new" centred above "highscore".
                Actor px = LabelFactory.createHybridLayer(MatchGame.translate("victory_new"), MatchGame.getStringRaw("victory_new"), GameConstants.creamColor);
                Actor pxPlus = LabelFactory.createHybridLayer(MatchGame.translate("victory_highscore"), MatchGame.getStringRaw("victory_highscore"), GameConstants.creamColor);
                px.setPosition(pxPlus.getWidth() / 2.0F - px.getWidth() / 2.0F, pxPlus.getHeight());
                Group label = new Group();
                label.addActor(px);
                label.addActor(pxPlus);
                // The offsets come from localized misc text and must parse as integers, or
                // parseInt throws NumberFormatException.
                float x = Integer.parseInt(Localization.instance.miscText("new_high_score_x_offset"));
                float y = Integer.parseInt(Localization.instance.miscText("new_high_score_y_offset"));
                label.setPosition(x, y);
                label.setSize(pxPlus.getRight(), px.getTop());
                label.setOrigin(Align.center);
                // Rotated 15 degrees about its centre; the size is set first so that the origin
                // lands on the labels' middle.
                label.setRotation(15.0F);
                this.addActor(newHighscore);
                this.addActor(label);
                this.setSize(newHighscore.getWidth(), newHighscore.getHeight());
                break;
            case QUESTS_NOTIFICATION_POPUP:
                Array<Integer> ints = new Array();
                Task2[] tasks = QuestsEventManager.getInstance().tasks;

                // The index order is shuffled so that among tasks with equal progress the pick is
                // random, because the strict comparison keeps the first one met.
                for (int w = 0; w < tasks.length; ++w) {
                    ints.add(w);
                }

                ints.shuffle();
                float maxC = 0.0F;
                Task2 maximumTask = null;

                // Pick the unfinished task with the highest completion ratio
                for (int i = 0; i < ints.size; ++i) {
                    int w = (Integer) ints.get(i);
                    if (!tasks[w].isCompleted()) {
                        float progress = (float) tasks[w].getProgress() / tasks[w].target;
                        // The null test accepts the first unfinished task even at zero progress,
                        // so any unfinished task can win.
                        if (maximumTask == null || progress > maxC) {
                            maxC = progress;
                            maximumTask = tasks[w];
                        }
                    }
                }

                // Assumes at least one task is unfinished; if every task is completed, maximumTask
                // is still null at this point.
                int current = maximumTask.getProgress();
                int target = maximumTask.target;
                NinePatch glow = MatchGame.loadAtlas("density_in_game_ui_atlas").createPatch("container_icon");
                NinePatch glowx = MatchGame.loadAtlas("density_in_game_ui_atlas").createPatch("fill_pink");
                Actor container = new NinePatchActor(glow, 330.0F, 0.0F);
                // The bar track is 231.67 px wide, so progress 3 of 10 gives a 69.5 px fill. The
                // float cast keeps the ratio from being integer division, which would give 0.
                Actor fill = new NinePatchActor(glowx, 231.66998F * ((float) current / target), 13.0F);
                ShaderTextLabel desc = LabelFactory.createTextLayer(maximumTask.getDescription(), MatchGame
                        .getStringRaw("tasks_notice_task_description"), GameConstants.brownColor);
                Actor label1 = LabelFactory.createTextLayer(current + "/" + target, MatchGame
                        .getStringRaw("tasks_notice_task_progress"), GameConstants.creamColor);
                // At zero progress the fill is hidden rather than drawn at zero width.
                if (current == 0) {
                    fill.setVisible(false);
                }

                // The fill starts at x 62.33. Both labels centre on x 178.165, the middle of the
                // track (62.33 + 231.67 / 2).
                fill.setPosition(62.33F, 17.667F, Align.left);
                LabelFactory.fitToWidth(desc, 231.67F);
                // The description's bottom sits at y 25.667, above the bar, whose centre line is y
                // 17.667; the progress text is centred on the bar.
                desc.setPosition(178.16501F, 25.667F, Align.bottom);
                label1.setPosition(178.16501F, 17.667F, Align.center);
                this.addActor(container);
                this.addActor(fill);
                this.addActor(desc);
                this.addActor(label1);
                this.setSize(container.getWidth(), container.getHeight());
                System.out.println(container.getHeight());
                break;
            default:
                this.setTransform(false);
        }
    }

    /**
     * Throne race prize row, kind 9. Up to three icon-and-count pairs (coins, rockets, arrows) are
     * laid out left to right, and width tracks the rightmost edge so far.
     */
    public PopupWidget(RewardTable reward) {
        this.kind = 9;
        UnifiedTextureAtlas race = HolidayRaceManager.getRaceAtlas();
        float width = 0.0F;
        float height = 0.0F;
        if (reward.pointsByKey.containsKey("COINS_ID")) {
            Actor coin = new AtlasImage(race, "coins_throne");
            Actor coinTitle = LabelFactory.createLayer(MatchGame.formatString("throne_race_prize_cont_format", reward.pointsByKey.get("COINS_ID")), MatchGame.getStringRaw("throne_race_prize_cont_format"), GameConstants.creamColor, "PopupAbs");
            height = Math.max(coin.getHeight(), height);
            coinTitle.setX(coin.getRight() + 2.0F);
            width = coinTitle.getRight();
            this.addActor(coin);
            this.addActor(coinTitle);
        }

        if (reward.pointsByKey.containsKey("ROCKET_ID")) {
            Actor rocked = new AtlasImage(race, "rocket_throne");
            Actor rockedTitle = LabelFactory.createLayer(MatchGame.formatString("throne_race_prize_cont_format", reward.pointsByKey.get("ROCKET_ID")), MatchGame.getStringRaw("throne_race_prize_cont_format"), GameConstants.creamColor, "PopupAbs");
            height = Math.max(rocked.getHeight(), height);
            // A 30 px gap is added only after an earlier pair, so the first present pair starts at
            // x 0. For example, a 50 px coin icon puts its label at 52; a 60 px label ends at 112,
            // so the rocket icon starts at 142 and its label at 182.
            if (width != 0.0F) {
                width += 30.0F;
            }

            rocked.setX(width);
            rockedTitle.setX(rocked.getX() + 40.0F);
            width = rockedTitle.getRight();
            this.addActor(rocked);
            this.addActor(rockedTitle);
        }

        if (reward.pointsByKey.containsKey("ARROW_ID")) {
            Actor arrow = new AtlasImage(race, "arrow_throne");
            Actor arrowTitle = LabelFactory.createLayer(MatchGame.formatString("throne_race_prize_cont_format", reward.pointsByKey.get("ARROW_ID")), MatchGame.getStringRaw("throne_race_prize_cont_format"), GameConstants.creamColor, "PopupAbs");
            height = Math.max(arrow.getHeight(), height);
            if (width != 0.0F) {
                width += 30.0F;
            }

            arrow.setX(width);
            // The arrow label starts 9 px inside the icon's right edge, whereas the rocket label
            // sits a fixed 40 px from its icon's left edge.
            arrowTitle.setX(arrow.getRight() - 9.0F);
            width = arrowTitle.getRight();
            this.addActor(arrow);
            this.addActor(arrowTitle);
        }

        // Height is the tallest icon, and labels are not measured. If no known key is present, the
        // group is 0 by 0.
        this.setSize(width, height);
    }

    @Override
    public void act(float delta) {
        // Kind 0 runs its actions and children only while PopupManager's isEmpty returns true, so
        // it is frozen whenever that check fails.
        switch (this.kind) {
            case 0:
                if (PopupManager.getInstance().isEmpty()) {
                    super.act(delta);
                }
                break;
            default:
                super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Batch target;
        switch (this.kind) {
            case 2:
                // Kinds 2 and 5 turn transform on only when scaled, so at scale 1 children draw
                // without the matrix change, and the batch flush it causes, that transform needs.
                if (MathUtils.isEqual(this.getScaleX(), 1.0F) && MathUtils.isEqual(this.getScaleY(), 1.0F)) {
                    this.setTransform(false);
                } else {
                    this.setTransform(true);
                }

                super.draw(batch, parentAlpha);
                break;
            case 6:
                super.draw(batch, parentAlpha);
                // Draws the "offers_group" label layer after the children; the MORE_OFFERS labels
                // were created on that layer.
                ShaderLabel.drawGroup(batch, "offers_group");
                break;
            default:
                super.draw(batch, parentAlpha);
                break;
            // The order of cases has no effect, because each case ends with a break or is the last
            // one.
            case 5:
                if (MathUtils.isEqual(this.getScaleX(), 1.0F) && MathUtils.isEqual(this.getScaleY(), 1.0F)) {
                    this.setTransform(false);
                } else {
                    this.setTransform(true);
                }

                super.draw(batch, parentAlpha);
                break;
            case 1:
                // Kind 1 needs a PolygonSpriteBatch. Given any other batch, it ends that batch,
                // starts the shared polygon batch with the same projection and transform, draws
                // the children, then ends it and restarts the original. Only one batch may be
                // drawing at a time, hence each end before a begin.
                boolean hasBatch = batch instanceof PolygonSpriteBatch;
                if (!hasBatch) {
                    batch.end();
                    target = MatchGame.instance.polygonBatch;
                    target.setProjectionMatrix(batch.getProjectionMatrix());
                    target.setTransformMatrix(batch.getTransformMatrix());
                    target.begin();
                } else {
                    target = batch;
                }

                super.draw(target, parentAlpha);
                if (!hasBatch) {
                    MatchGame.instance.polygonBatch.end();
                    batch.begin();
                }
        }

    }

    @Override
    public void reset() {
        // Kind 7 appends a centred "wooden_popup_reward" label and sets the width to its right
        // edge, leaving the height unchanged. Other kinds run BaseGroup's empty reset.
        switch (this.kind) {
            case 7:
                ShaderLabel text = LabelFactory.createLocalizedLayer("wooden_popup_reward", Color.valueOf("6a3221"), "round");
                text.setAlignment(Align.center);
                this.addActor(text);
                this.setWidth(text.getRight());
                break;
            default:
                super.reset();
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        switch (this.kind) {
            // Kind 5 claims every point inside its bounds for itself, so its children never
            // receive hits. The edges are half-open, so on a 200 px wide widget x 199.9 hits and x
            // 200 misses. The touchable check applies only when the caller asks for it.
            case 5:
                return (!touchable || this.isTouchable()) && this.isVisible() && x >= 0.0F && x < this.getWidth() && y >= 0.0F && y < this.getHeight() ? this : null;
            default:
                return super.hit(x, y, touchable);
        }
    }
}
