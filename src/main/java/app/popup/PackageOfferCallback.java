/*
 * Video reward listener for an OfferPopup. onRewarded moves the offer group back to the owner's
 * stored offerX and detaches the given container. onFailed marks the owner closed and then
 * branches on oomActive. When oomActive is set, it ticks the next hint star, slides two groups 380
 * left, and replaces the offer with a new watch-ads button and a second action button, wired to
 * PopupActionTask codes 4 and 5. Otherwise it reports moves received and spent under the
 * level_end_offer_rv placement and closes the owner.
 */
package app.popup;

import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.VideoRewardManager;
import app.progress.LevelStats;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;
import popups.PopupManager;

public final class PackageOfferCallback implements VideoRewardManager.VideoRewardListener {
    public final OfferPopup owner;
    /**
     * On reward this group is removed; on failure its centre is where the watch-ads button is
     * placed.
     */
    public final Group container;
    /**
     * Copied into sub_placement on both analytics events in the branch where oomActive is false.
     */
    public final String subPlacement;
	public PackageOfferCallback(OfferPopup container, Group container2, String subPlacement) {
        this.owner = container;
        this.container = container2;
        this.subPlacement = subPlacement;
	}
	
	@Override
	public final void onRewarded() {
        owner.offerGroup.setX(owner.offerX);
        container.remove();
	}

	@Override
	public final void onFailed() {
		owner.hasClosed = true;
        if (owner.oomActive) {
			// starIndex is shared with RewardedAdCallback, which also ticks it and advances it, so
			// each call consumes the next star slot.
			owner.oomHint.addCheckMark(LevelStats.starIndex);
            ++LevelStats.starIndex;

			// Both slides use the same distance, duration and easing, so the two groups keep their
			// relative positions.
			owner.content4.addAction(Actions.moveBy(-380f,0f, 0.3f, Interpolation.sineOut));
			owner.oomGroup.addAction(Actions.moveBy(-380f,0f, 0.3f, Interpolation.sineOut));
            // Both groups are detached here, but the offer group's centre is still read below to
            // place the second button; removal leaves its coordinates unchanged.
            container.remove();
            owner.offerGroup.remove();
            
            // These are fixed sizes for the new buttons; with scale at 1, the scaled offsets below
            // keep their nominal values.
            float width = 200f;
            float height = 55f;
            float scale = 1f;

            TransformableLabel watchAdsLabel = LabelFactory.labelWithFontKey(MatchGame.translate("wooden_popup_package_watch_more_reward"), MatchGame.getStringRaw("wooden_popup_package_offer_action"));
			LabelFactory.fitToWidth(watchAdsLabel, width);
			AtlasImage watchAdsImage = new AtlasImage(PopupBase.getAtlasName(owner.popupType), "watch_ads_tag");
			NinePatch watchAdsNinepatch = Assets.mainAtlas.createPatch("action_button");
			NinePatchActor watchAdsNinepatchActor = new NinePatchActor(watchAdsNinepatch, 0f, height);
			// getY(1) is the nine-patch's vertical centre. At y 0 with height 55 that is 27.5, so
			// the label centre sits at 37.5.
			float wathchLabelY = watchAdsNinepatchActor.getY(1);
			watchAdsLabel.setY(wathchLabelY + 10f, Align.center);
			
			String locale = Localization.instance.gameLocale;
			locale.equals("ru");
			locale.equals("in");
			
			// The button width is the label's drawn width, width times scale after fitToWidth,
			// plus 60. The label x then offsets half the shrink: a 240 wide label scaled to 0.8
			// draws 192 wide, so the button is 252 wide and the label x is -(240 - 192) / 2 + 35 =
			// 11.
			watchAdsNinepatchActor.setWidth(watchAdsLabel.getScaleX() * watchAdsLabel.getWidth() + 60f);
			watchAdsLabel.setX(-(watchAdsLabel.getWidth() - watchAdsLabel.getWidth() * watchAdsLabel.getScaleX()) / 2f + 35f);
			// The tag is pinned 51 in from the button's right edge. Its bottom sits half its
			// height plus 11 below the button's top, so the tag straddles the top edge.
			watchAdsImage.setX(-51f * scale + watchAdsNinepatchActor.getWidth());
			watchAdsImage.setY(watchAdsNinepatchActor.getHeight() - watchAdsImage.getHeight() / 2f - 11f * scale);
			Group watchAdsGroup = new Group();
			watchAdsGroup.addActor(watchAdsNinepatchActor);
			watchAdsGroup.addActor(watchAdsLabel);
			watchAdsGroup.addActor(watchAdsImage);
			watchAdsGroup.setSize(watchAdsNinepatchActor.getWidth(), watchAdsNinepatchActor.getHeight());
			ActorUtils.setGroupClickAction(watchAdsGroup, owner.offer.key, "popup(" + owner.title + ")", new PopupActionTask(owner, 4));
			watchAdsGroup.setY(-5f);

			Group notNowGroup = new Group();
			Actor notNowLabel = LabelFactory.labelWithFont("square_play_btn_play_title", MatchGame.getStringRaw("wooden_popup_package_offer_action"));
			NinePatch actionNotNowNinepatch = Assets.mainAtlas.createPatch("action_button");
			NinePatchActor notNowNinepatchActor = new NinePatchActor(actionNotNowNinepatch, 0.0f, 55.0f);
			// The label sits 52 below the 55 high button's top, which puts it 3 above the bottom
			// at scale 1.
			notNowLabel.setY(notNowNinepatchActor.getHeight() - scale * 52f);
			notNowGroup.addActor(notNowLabel);
			// The button width is the label's right edge plus 50. The inner group's width is that
			// same right edge, and the group is centred within the button.
			notNowNinepatchActor.setWidth(notNowLabel.getRight() + 50f);
			notNowGroup.setWidth(notNowLabel.getRight());
			notNowGroup.setX(notNowNinepatchActor.getWidth() / 2.0f - notNowGroup.getWidth() / 2.0f);
			
			Group notNowButtonGroup = new Group();
			notNowButtonGroup.addActor(notNowNinepatchActor);
			notNowButtonGroup.addActor(notNowGroup);
			notNowButtonGroup.setSize(notNowNinepatchActor.getWidth(), notNowNinepatchActor.getHeight());
			ActorUtils.setGroupClickAction(notNowButtonGroup, owner.offer.key, "popup(" + owner.title + ")", new PopupActionTask(owner, 5));

			notNowButtonGroup.setY(-5.0f);
			// Position constant 1 is Align.center. The watch-ads button takes the removed
			// container's centre and the other button takes the offer group's centre, so both
			// override the earlier setY(-5) and setY(-5.0f).
			watchAdsGroup.setPosition(container.getX(1), container.getY(1), 1);
			notNowButtonGroup.setPosition(owner.offerGroup.getX(1), owner.offerGroup.getY(1), 1);
			owner.content.addActor(watchAdsGroup);
			owner.content.addActor(notNowButtonGroup);

		} else {
            // Both events carry the remaining move count; the out event passes 0 where the in
            // event repeats that count.
            final ItemTransactionEvent trackEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.TransactionItem.moves, ItemTransactionEvent.TransactionType.in,
            ItemTransactionEvent.Placement.level_end_offer_rv, LevelStats.getRemainingMoves(), LevelStats.getRemainingMoves());
            trackEvent.level = String.valueOf(MatchGame.getGameData().currentLevel);
            trackEvent.sub_placement = this.subPlacement;
            VANSystem.getInstance().trackEvent("item_transaction", trackEvent.convertToParamsAndFree());
            ItemTransactionEvent trackOutEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.TransactionItem.moves, ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.level_end_offer_rv, LevelStats.getRemainingMoves(), 0);
            trackOutEvent.level = String.valueOf(MatchGame.getGameData().currentLevel);
            trackOutEvent.sub_placement = this.subPlacement;
            VANSystem.getInstance().trackEvent("item_transaction", trackOutEvent.convertToParamsAndFree());
			popups.PopupManager.getInstance().remove(owner);
		}
	}
}
