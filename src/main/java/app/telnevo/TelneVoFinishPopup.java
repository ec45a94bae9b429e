/*
 * Builds the end-of-race results screen from TelneVoHelper.currentContest, refreshing it first.
 * The screen has a Spine tube stretched to a height derived from the screen inset and showing the
 * compact reward pool, a panel holding the ranked contestant table, and a claim button. The nested
 * table records the player's row height so buildContent can scroll that row into view. open() and
 * tryClose() run scene2d fade sequences that queue PopupStepTask steps by id.
 */
package app.telnevo;

import app.animation.StageHolder;
import app.assets2.TelneVoCoinFillAsset;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.effects5.ActorUtils;
import app.experiment.ExperimentUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.popups.ActionTask;
import app.effects5.ShaderLabel;
import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;
import app.screen.GameScreen;
import com.esotericsoftware.spine.Bone;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.velnedex.vanEvents.FunnelEvent;
import game.ui.widgets.BaseGroup;
import popups.AbstractPopup;
import popups.PopupManager;

import java.util.ArrayList;

public final class TelneVoFinishPopup extends TelneVoPopupBase {
    public static final int TYPE = 0;

    public TelneVoFinishPopup() {

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Flushes the ShaderLabel group named PopupAbs, the group name this popup's labels are
        // created with, after the children, so those labels are drawn over them.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group window) {
        window.clear();

        TelneVoHelper.currentContest.refresh();

        UnifiedTextureAtlas assert2 = Assets.getAtlas("piggy_race_atlas");

        NinePatch backgroundPatch = assert2.createPatch("dark_blue_bg");
        // The background is 20 px larger than the screen in each dimension and is later placed at
        // (-10,-10), leaving a 10 px overhang on every edge.
        float bgW = Assets.getScreenWidth() + 20f;
        float bgH = Assets.getScreenHeight() + 20f;
        Actor background = new NinePatchActor(backgroundPatch, bgW, bgH);

        TextureAtlas.AtlasRegion heartRegion = assert2.findRegion("Piggy_race_bg_flag");
        Image image1 = new Image(heartRegion);
        // The flag only grows: with a 740 px background and a 370 px image the ratio is 2 and both
        // sides double, while a ratio at or below 1 leaves the image as it is.
        float bgRatio = background.getWidth() / image1.getWidth();
        if (bgRatio > 1f) {
            image1.setSize(image1.getWidth() * bgRatio, image1.getHeight() * bgRatio);
        }


        exitButton = new AtlasImage(assert2, "Piggy_race_close_btn");
        ActorUtils.setClickAction(exitButton, new PopupStepTask(this, 0));



        // The coin-fill Spine asset is created once and shared through its static instance, so
        // every rebuild reuses the same model.
        if (TelneVoCoinFillAsset.instance == null) {
            TelneVoCoinFillAsset.instance = new TelneVoCoinFillAsset();
        }
        TelneVoCoinFillAsset coins = TelneVoCoinFillAsset.instance;
        StageHolder stageWrapper = new StageHolder(coins);

        stageWrapper.setAttachment("text_coins", "500k$bitmap_35.txt", TelneVoHelper.formatCompact(TelneVoHelper.currentContest.rewardPool));
        stageWrapper.model.setAttachment("text_timer", MatchGame.translate("piggy_race_fill_timer_attachment"));
        stageWrapper.setAttachment("text_timer", MatchGame.translate("piggy_race_fill_timer_attachment"),
                MatchGame.translate("piggy_race_finish_popup_finished"));


        Bone trBone = stageWrapper.findBySlotName("tr_bone");
        Bone startBone = stageWrapper.findBySlotName("tube_start");

        // Stretch the tube so it fills the space below the top bar.
        float fillRequiredHeight = ScreenMetrics.getBottomInset() + 90f + 20f;
        // Span between the two bones in the model's own pose; dividing the wanted height by it
        // gives the Y scale for tube_control. For example, a bottom inset of 40 gives 150 px, and
        // over a 75 px span the scale is 2.
        float originalHeight = trBone.getY() - startBone.getY();
        float scale = fillRequiredHeight / originalHeight;

        Bone boneControl = stageWrapper.findBySlotName("tube_control");
        boneControl.setScaleY(scale);
        Bone tubeBone = stageWrapper.findBySlotName("tr_bone");

        stageWrapper.actor.setPosition(Assets.getScreenWidth()/2 - tubeBone.getX()/2,
                Assets.getScreenHeight() - startBone.getY() - fillRequiredHeight + 20f);







        TextureAtlas assert3 = Assets.getAtlas("piggy_race_atlas");
        Group bottomActors = new Group();

        ShaderLabel claimLabel = LabelFactory.createLocalizedLayer(
                "piggy_race_finish_popup_claim", GameConstants.creamColor, "PopupAbs");


        NinePatch patch = assert3.createPatch("action_btn_big");
        float pad = 35f;
        float ph = claimLabel.getWidth() + pad*2;
        NinePatchActor claim = new NinePatchActor(patch, ph,0f);
        ExperimentUtils.placeAtHeightRatio(claim,2f, claimLabel,claim.getWidth()/2 ,Align.center );


        // Reports funnel completion with the stored event id, or a fixed default when none is
        // stored, plus the player's current rank and score; it fires on every call to
        // buildContent.
        FunnelEvent.funnelComplete("piggy_race",
                MatchGame.getPreferences().getString("piggy_race_event_id", "0000"),
                TelneVoHelper.currentContest.getRank(),
                TelneVoHelper.currentContest.getPlayerScore());


        bottomActors.addActor(claim);
        bottomActors.addActor(claimLabel);
        // Sized to the button so its whole area takes the click that runs ActionTask 7.
        bottomActors.setSize(claim.getWidth(), claim.getHeight());
        ActorUtils.setClickAction(bottomActors, new ActionTask(7));
        bottomActors.setPosition(Assets.getScreenWidth()/2,  ScreenMetrics.getTotalTopInset() + 10f,Align.bottom );

        // The results panel fills the gap from 10 px below the tube to 10 px above the claim
        // button: with y0 = 900 and y1 = 200 it is 700 px tall.
        float y0 = stageWrapper.actor.getY() - 10f;
        float y1 = bottomActors.getTop() + 10f;


        TextureAtlas assert4 = Assets.getAtlas("piggy_race_atlas");
        Group resultActors = new Group();

        NinePatch resultBackgroundPatch = assert4.createPatch("Piggy_race_pop_up");

        float pw = 440f;
        float ph2 = y0 - y1;
        Actor resultPopupBackground = new NinePatchActor(resultBackgroundPatch, pw, ph2);


        FinishTable actorsInfo = new FinishTable();
        Group table = actorsInfo;
        float margin0_px = 23f;
        float margin1_px = 56f;
        // Height the table may use inside the panel, keeping 23 px below it and 56 px above.
        float a0 = resultPopupBackground.getHeight() - margin0_px - margin1_px;
        // When the table doesn't fit, scroll it so the player's row is centred.
        if (table.getHeight() > a0) {
            ScrollPane sp = new ScrollPane(table);
            float sp0 = table.getWidth();
            float sp1 = a0;
            sp.setSize(sp0, sp1);
            // A viewport-sized rectangle centred on userRowY puts the player's row in the middle:
            // a 300 px viewport and userRowY 500 give a rectangle from 350 to 650.
            // updateVisualScroll then applies it at once rather than animating.
            sp.scrollTo(0f, actorsInfo.userRowY - sp.getHeight() / 2f, sp.getWidth(), sp.getHeight());
            sp.updateVisualScroll();
            table = sp;
        }
        table.setPosition(resultPopupBackground.getWidth()/2f, margin0_px, Align.bottom);


        resultActors.addActor(resultPopupBackground);
        resultActors.addActor(table);

        resultActors.setSize(resultPopupBackground.getWidth(), resultPopupBackground.getHeight());
        resultActors.setPosition(Assets.getScreenWidth()/2, y1, Align.bottom);


        background.setPosition(-10,-10);
        image1.setPosition(background.getX(Align.center), background.getTop(), Align.top);
        exitButton.setPosition(Assets.getScreenWidth() - 10f, Assets.getScreenHeight() - ScreenMetrics.getBottomInset() - 10f, Align.topRight);

        window.addActor(background);
        window.addActor(image1);
        window.addActor(stageWrapper.actor);
        window.addActor(resultActors);
        window.addActor(bottomActors);
        window.addActor(exitButton);

        window.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        window.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }



    @Override
    public final boolean tryClose() {
        if (closing || !hasParent()) {
            return false;
        }

        setTouchable(Touchable.disabled);
        closing = true;
        shown = false;

        if(soundId!=0) {
            // Returns the RateLimiter token taken in open(), unless it is zero.
            RateLimiter.addTokens(soundId);
        }

        // With at most one popup managed, this popup fades its own content and background over 0.2
        // s; otherwise the background of getLastPopup() moves over 0.1 s to the dimAlpha of
        // getSecondPopup() and hide2() runs.
        if (PopupManager.getInstance().size()<=1) {
            content.addAction(Actions.fadeOut(0.2f));
            background.addAction(Actions.alpha(0f,0.2f));
        } else {
            AbstractPopup prevPopup = PopupManager.getInstance().getLastPopup();
            AbstractPopup popup = PopupManager.getInstance().getSecondPopup();
            prevPopup.background.addAction(Actions.alpha(popup.dimAlpha,0.1f));
            hide2();
        }

        onCloseStart();

        // After a 0.5 s delay, which covers the 0.2 s fade, steps 1, 2 and 3 run in that order and
        // the popup then removes itself from its parent.
        addAction(Actions.sequence(
                Actions.delay(0.2f +0.3f),
                Actions.run(new PopupStepTask(this, 1)),



                Actions.run(new PopupStepTask(this, 2)),
                Actions.run(new PopupStepTask(this, 3)),
                Actions.removeActor()
        ));

        return true;
    }

    @Override
    public final void show2() {
        shown = true;
        content.addAction(
                Actions.fadeIn(0.4f, Interpolation.fade)
        );
    }

    @Override
    public final void open() {
        setTouchable(Touchable.enabled);
        shown = true;
        // The token taken here is given back in tryClose().
        soundId = RateLimiter.nextToken();
        setVisible(true);
        opening = true;

        GameScreen gameScreen = GameScreen.instance;
        if (gameScreen != null) {
            pendingId = gameScreen.takeScore();
        }


        // A lone popup dims its own background to dimAlpha over 0.3 s; above another popup, the
        // background of getLastPopup() is dimmed to this popup's dimAlpha instead.
        if (PopupManager.getInstance().size() == 1) {
            background.addAction(
                    Actions.alpha(dimAlpha,0.3f)
            );
        } else {
            AbstractPopup prevPopup = PopupManager.getInstance().getLastPopup();
            prevPopup.background.addAction(Actions.alpha(dimAlpha,0.3f));
        }

        // Step 4 runs before the 0.4 s fade-in, and steps 5 and 6 run after it in that order.
        content.addAction(Actions.sequence(
                Actions.run(new PopupStepTask(this, 4)),
                Actions.fadeIn(0.4f, Interpolation.fade),

                Actions.run(new PopupStepTask(this, 5)),
                Actions.run(new PopupStepTask(this, 6))
        ));
    }








    /**
     * Vertical list of contestant rows built once in the constructor from
     * TelneVoHelper.currentContest; its size is 390 px wide by the stacked height of the rows.
     */
    public static final class FinishTable extends BaseGroup {
        /**
         * Centre y of the row whose contestant is exactly a UserContestant; it stays 0 when no row
         * matches, and the last match wins if several do.
         */
        public float userRowY;

        public FinishTable() {

            UnifiedTextureAtlas assert2 = Assets.getAtlas("piggy_race_atlas");

            TelneVoContest portrayal = TelneVoHelper.currentContest;
            final ArrayList<ContestEntry> contestants = portrayal.entries;

            final int rewardPool = portrayal.rewardPool;


            NinePatch greenContainer = assert2.createPatch("Piggy_race_green_container");
            NinePatch blueContainer = assert2.createPatch("Piggy_race_blue_container");

            // Avatars go in a separate group added first, so they are drawn beneath every row
            // container and label.
            Group avatarsGroup = new Group();
            addActor(avatarsGroup);

            float y0 = 0f;

            for (int i = 0; i < contestants.size(); i++) {
                ContestEntry contestant = contestants.get(i);

                // Positions count down as the index rises, so the first entry is last place at the
                // bottom: with 10 entries, i = 0 is position 10 and i = 9 is position 1 at the
                // top.
                int contestantPos = contestants.size() - i;

                NinePatch patch;
                // Only the exact UserContestant class gets the green container; subclasses get
                // blue.
                if (contestant.getContestant().getClass() == UserContestant.class) {
                    patch = greenContainer;
                } else {
                    patch = blueContainer;
                }
                Actor container = new NinePatchActor(patch, 390f, 0f);

                AtlasImage containerImage = new AtlasImage(Assets.avatarsAtlas, contestant.getContestant().getRegion());
                float requiredSize = 50f;
                float requiredScale = requiredSize/containerImage.getWidth();
                containerImage.rescale(requiredScale * containerImage.contentScale);



                Actor posImage;
                // Places 1 to 3 show a medal image, and lower places show their number as a label.
                if (contestantPos <= 3) {
                    String imageName = null;
                    switch(contestantPos) {
                        case 1: imageName = "medal_first"; break;
                        case 2: imageName = "medal_second"; break;
                        case 3: imageName = "medal_third"; break;
                    }
                    posImage = new AtlasImage(assert2, imageName);
                } else {
                    posImage = LabelFactory.createLayer(String.valueOf(contestantPos),
                            MatchGame.getStringRaw("piggy_race_finish_popup_row_pos"),
                            GameConstants.purpleColor, "piggy_race_finish_table_batch");
                }

                // First threshold the position reaches picks the reward rate.
                int percentRatioIfMatch = 0;
                // When none of the nine thresholds is reached, the rate at index 0 is kept.
                for (int j = 0; j < 9; j++) {
                    if (contestantPos >= TelneVoContest.rankThresholds[j]) {
                        percentRatioIfMatch = j;
                        break;
                    }
                }

                float percentRatio = TelneVoContest.rewardRates[percentRatioIfMatch];
                // The prize rounds up: a pool of 999 at rate 0.125 gives 124.875, shown as 125.
                int prize = MathUtils.ceilPositive(rewardPool * percentRatio);
                float percentVal = percentRatio*100;
                String percentString;
                // Whole percentages print without decimals, so 0.25 gives 25%, while 0.125 gives
                // 12.5%.
                if (percentVal == (long)percentVal) {
                    percentString = String.format("%d%%",(long)percentVal);
                } else {
                    percentString = String.format("%s%%",percentVal);
                }

                Actor percent = LabelFactory.createLayer(percentString,
                        MatchGame.getStringRaw("piggy_race_finish_popup_row_prize_percent"),
                        GameConstants.purpleColor, "piggy_race_finish_table_batch");

                Actor prizeImage = LabelFactory.createLayer(String.valueOf(prize),
                        MatchGame.getStringRaw("piggy_race_finish_popup_row_prize_value"),
                        GameConstants.purpleColor, "piggy_race_finish_table_batch");


                container.setPosition(0, y0);

                posImage.setPosition(33f, container.getY(Align.center), Align.center);
                containerImage.setPosition(91f, container.getY() + 38f, Align.center);
                percent.setPosition(container.getWidth() /2 ,container.getY(Align.center), Align.center);
                prizeImage.setPosition(container.getWidth() - 60f, container.getY() + 29f, Align.top);

                avatarsGroup.addActor(containerImage);

                addActor(container);
                addActor(posImage);
                addActor(percent);
                addActor(prizeImage);

                y0 = container.getTop() + 6f;

                if (contestant.getContestant().getClass() == UserContestant.class) {
                    this.userRowY = container.getY(Align.center);
                }
            }

            // Drops the trailing 6 px gap, so the height ends at the top of the last row.
            float totalH = y0 - 6f;
            setSize(390, totalH);

            avatarsGroup.setSize(390f, totalH);
        }


        @Override
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Labels in the piggy_race_finish_table_batch group are flushed after the rows so they
            // show above them.
            ShaderLabel.drawGroup(batch, "piggy_race_finish_table_batch");
        }
    }
}
