/*
 * Builds the end-of-marathon popup from the finished contest. It shows a ribbon header with an
 * exit button, a panel with the rank and a chest preview, a timer badge, the rewards list and a
 * claim or finish button. buildContent reads rank, variant and entries from
 * MarathonHandler.contest, so a contest must exist by then; onOpenStart removes the popup when
 * there is none. Clicks go through PopupAction: mode 0 claims or finishes, mode 1 dismisses, and
 * mode 2 shows the reward preview on chestInfo.
 */
package app.marathon;

import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.ScreenMetrics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;

import app.bridge.GameConstants;

import app.effect.StringConcat;

import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;

import app.screen.LevelScreen2;

import app.popup.FadingPopup;

import app.widgets.NinePatchActor;

import app.game.ui.AtlasImage;

import app.contest2.ContestEntry;

import app.bonus.IconListGroup;


import game.ui.widgets.PopupWidget;

import marathon.MarathonHandler;

import com.zentafen.three.game.MatchGame;

import popups.PopupManager;

import java.util.ArrayList;

public final class MarathonEndPopup extends FadingPopup {
    /**
     * Kept as a field because PopupAction anchors the reward preview to it.
     */
    public AtlasImage chestInfo;
    /**
     * Contest variant captured in buildContent (0 = hyper); PopupAction reads it after the contest
     * is cleared, to pick the chest skin.
     */
    public int variant;

    @Override
    public TextureRegion getBackgroundRegion() {
        return Assets.getAtlas("marathon_atlas").findRegion("marathon_background");
    }
    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // Draws the "PopupAbs" group after the popup itself; every label built in buildContent is
        // created with that group name.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }
    @Override
    public void onCloseStart() {
        super.onCloseStart();
        // This is an exact class comparison, so a subclass of LevelScreen2 does not queue the
        // reset.
        if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
            app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
        }
    }
    @Override
    public void onOpenStart() {
        if (MarathonHandler.contest == null) {
            PopupManager.getInstance().remove(this);
        }
    }
    @Override
    public final void buildContent(Group root) {
        super.buildContent(root);
        // Called before any contest data is read below.
        MarathonHandler.contest.refresh();
        this.variant = MarathonHandler.contest.variant;
        PopupWidget bannerGroup = new PopupWidget(2);
        boolean hyper = this.variant == 0;
		Actor banner = new AtlasImage(Assets.getAtlas("marathon_atlas"), hyper ? "hyper_big_violet_ribbon" : "lightning_big_blue_ribbon");
        Actor exitButton = new AtlasImage(Assets.getAtlas("marathon_atlas"), "exit_btn");
        ActorUtils.setClickAction(exitButton, new PopupAction(this, 1));
        Actor titleLabel = LabelFactory.createLocalizedLayer(hyper ? "hyper_marathon_popup_title" : "lightning_marathon_popup_title", GameConstants.creamColor, "PopupAbs");
        
        // Right edge of a 480-wide band centred on the banner, minus 4. Example: a 600-wide banner
        // gives 60 + 480 - 4 = 536, and align 16 (right) puts the button's right edge there.
        float exitX = ((banner.getWidth() - 480) / 2) + 480 - 4;
        exitButton.setPosition(exitX, 88, 16);
        // Align 1 centres the title on the banner at the same y as the exit button.
        titleLabel.setPosition(banner.getWidth() / 2, 88, 1);
        bannerGroup.addActor(banner);
        bannerGroup.addActor(exitButton);
        bannerGroup.addActor(titleLabel);
        bannerGroup.setSize(banner.getWidth(), banner.getHeight());
        PopupWidget infoGroup = new PopupWidget(2);
        UnifiedTextureAtlas atlas = Assets.getAtlas("marathon_atlas");
        NinePatch containerPatch = atlas.createPatch("hyper_top_container");
        Actor container = new NinePatchActor(containerPatch, 460, 200);
        PopupWidget rankGroup = new PopupWidget(2);
        NinePatch rankBadgePatch = Assets.getAtlas("marathon_atlas").createPatch(hyper ? "hyper_diamond_container" : "lighting_small_container");
        Actor rankBadge = new NinePatchActor(rankBadgePatch, 90, 0);
        Actor rankLabel = LabelFactory.createLayer(StringConcat.newBuilder("#").append(MarathonHandler.contest.getRank()).toString(), MatchGame.getStringRaw("marathon_end_popup_pos"), GameConstants.brownColor, "PopupAbs");
        // The label's x inside the badge depends on which badge art is used; align 8 anchors its
        // left edge.
        float labelX = hyper ? 56.6667F : 44;
        rankLabel.setPosition(labelX, 25.333F, 8);
        rankGroup.addActor(rankBadge);
        rankGroup.addActor(rankLabel);
        rankGroup.setSize(rankBadge.getWidth(), rankBadge.getHeight());
        this.chestInfo = new AtlasImage(atlas, hyper ? "chest_hyper_M_info" : "lighting_chest_M_info");
        ActorUtils.setClickAction(this.chestInfo, new PopupAction(this, 2));
        Actor rewardLabel = LabelFactory.createLocalizedLayer("marathon_end_popup_reward", GameConstants.brownColor, "PopupAbs");
        Actor rankText = LabelFactory.createLocalizedLayer("marathon_end_popup_rank", GameConstants.brownColor, "PopupAbs");
        // Stack height of the reward label, a 6 px gap and the chest; the chest's bottom is set
        // below so that this stack is centred vertically in the container.
        float totalH = rewardLabel.getHeight() + (this.chestInfo.getHeight() + 6);
        // Two columns at 30% and 70% of the container width; a 460-wide container gives 138 and
        // 322.
        float startX = container.getWidth() * 0.3F;
        float endX = container.getWidth() * 0.7F;
        this.chestInfo.setPosition(endX, container.getHeight() / 2 - totalH / 2, 4);
        rewardLabel.setPosition(endX, this.chestInfo.getTop() + 6, 4);
        // The rank caption lines up with the reward caption's centre, and the rank badge with the
        // chest's centre, so both columns share rows.
        rankText.setPosition(startX, rewardLabel.getY(1), 1);
        rankGroup.setPosition(startX, this.chestInfo.getY(1), 1);
        infoGroup.addActor(container);
        // The chest is only shown for the first place
        if (MarathonHandler.contest.getRank() == 1) {
            infoGroup.addActor(this.chestInfo);
        }
        infoGroup.addActor(rewardLabel);
        infoGroup.addActor(rankText);
        infoGroup.addActor(rankGroup);
        infoGroup.setSize(container.getWidth(), container.getHeight());
        PopupWidget timerGroup = new PopupWidget(2);
        NinePatch timerPatch = Assets.getAtlas("marathon_atlas").createPatch("hyper_timer");
        Actor timerBg = new NinePatchActor(timerPatch, 140, 0);
        Actor timerText = LabelFactory.createLocalizedLayer("marathon_end_popup_timer", GameConstants.creamColor, "PopupAbs");
        // Centres the text 8 px right of the background's centre; with a 140-wide background that
        // is x = 78 instead of 70. Russian text is lifted 4 px.
        float bgCx = (timerBg.getWidth() + 16) / 2;
        timerText.setPosition(bgCx, timerBg.getHeight() / 2 + (Localization.instance.gameLocale.equals("ru") ? 4 : 0), 1);
        timerGroup.addActor(timerBg);
        timerGroup.addActor(timerText);
        timerGroup.setSize(timerBg.getWidth(), timerBg.getHeight());
		ArrayList<ContestEntry> contestEntriesLinesLists = MarathonHandler.contest.entries;
        Actor rewardsPanel = new MarathonRewardsPanel(contestEntriesLinesLists);
        // Rank 1 or lower gets the claim text and any other rank the finish text; the background
        // is 100 wider than the resulting label.
        Actor endButtonLabel = LabelFactory.createLayer(MatchGame.translate(MarathonHandler.contest.getRank() <= 1 ? "marathon_end_popup_claim_btn" : "marathon_end_popup_finish_btn"), MatchGame.getStringRaw("marathon_end_popup_claim_btn"), GameConstants.creamColor, "PopupAbs");
        NinePatch endButtonPatch = Assets.getAtlas("marathon_atlas").createPatch("action_button");
        Actor endButtonBg = new NinePatchActor(endButtonPatch, endButtonLabel.getWidth() + 100, 0);
        ScalableNonTransformableGroup endButton = new ScalableNonTransformableGroup();
        endButton.addActor(endButtonBg);
        endButton.addActor(endButtonLabel);
        endButtonLabel.setPosition(endButtonBg.getWidth() / 2, endButtonBg.getHeight() / 2, 1);
        endButton.setSize(endButtonBg.getWidth(), endButtonBg.getHeight());
        ActorUtils.setClickAction(endButton, new PopupAction(this, 0));
        float rootCx = root.getWidth() / 2;
        // Align 2 puts the banner's top 10 px below the root height minus
        // ScreenMetrics.getBottomInset().
        bannerGroup.setPosition(rootCx, root.getHeight() - ScreenMetrics.getBottomInset() - 10, 2);
        // The info panel's top sits 40 above the banner's bottom edge, so the two overlap by 40.
        float footerHeight = bannerGroup.getY() + 40;
        infoGroup.setPosition(rootCx, footerHeight, 2);
        // The timer badge is centred on the info panel's bottom edge, so it straddles that edge.
        timerGroup.setPosition(rootCx, infoGroup.getY(), 1);
        // The rewards panel's top starts 5 below the timer badge's bottom.
        float prevTop = timerGroup.getY() - 5;
        rewardsPanel.setPosition(rootCx, prevTop, 2);
        float rootCx2 = root.getWidth() / 2;
        // Centres the button halfway between the rewards panel's bottom and getTotalTopInset(),
        // then clamps its bottom so it never goes below that inset. Example: a panel bottom of 300
        // and an inset of 40 give a centre of 170.
        float btnY = (rewardsPanel.getY() + ScreenMetrics.getTotalTopInset()) / 2;
        endButton.setPosition(rootCx2, btnY, 1);
        endButton.setY(Math.max(endButton.getY(), ScreenMetrics.getTotalTopInset()));
        // Add order sets draw order, so later actors draw over earlier ones: the timer badge
        // covers the info panel's edge, and the button draws last.
        root.addActor(bannerGroup);
        root.addActor(infoGroup);
        root.addActor(timerGroup);
        root.addActor(rewardsPanel);
        root.addActor(endButton);
    }
}
