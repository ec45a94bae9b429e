/*
 * Plays a win-item claim animation from two skeleton layers built on the same EffectAsset, drawn
 * back layer, then effects group, then front layer. Only the front layer's animation events are
 * handled. "item_receive_event" events add a reward amount to the matching inventory bar counter,
 * "bag_close" animates the bar away and closes the popup, and named sound events play sounds.
 * addItemReceiveAttachment fills numbered slots with item art, and showWinItemClaim starts both
 * layers for a given item count.
 */
package app.bonus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.animation.EffectAsset;
import app.assets.SoundPlayer;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import java.util.Locale;
import popups.CloseAction;
import popups.CoinRewardPopup;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.utils.SkeletonActor;

public final class WinItemPanel extends BaseGroup
{
	public PanelLayer frontLayer;
	public PanelLayer backLayer;
	public Group effects;
	public PanelListener listener;
	
	/**
	 * Declares no methods. The event handler casts any listener it is given to CoinRewardPopup, so
	 * only that type works here.
	 */
	public interface PanelListener
	{
	}
	
	public WinItemPanel(EffectAsset elementParts)
	{
		frontLayer = new PanelLayer(elementParts);
		backLayer = new PanelLayer(elementParts);
		effects = new Group();
		// The order in which children are added sets the draw order: the back layer is below the
		// effects, and the effects are below the front layer.
		addActor(backLayer.renderer);
		addActor(effects);
		addActor(frontLayer.renderer);

		frontLayer.animState.addListener
			(
				new AnimationState.AnimationStateListener()
				{
					@Override
					public void complete(AnimationState.TrackEntry entry) {}

					@Override
					public void event(AnimationState.TrackEntry entry, Event event)
					{
							final String ITEM_RECEIVE_STRING = "item_receive_event";
							final String BAG_CLOSE_STRING = "bag_close";
							final String SFX_BAG_ITEM_RECEIVE = "sfx_bag_item_receive";
							final String SFX_BAG_ITEMS_OUT = "sfx_bag_items_out";
							final String SFX_BAG_ITEM_POP = "sfx_bag_item_pop";						
							final String SFX_BAG_ITEMS_IN = "sfx_bag_items_in";
							
							final String name = event.getData().getName();
							
							// With no listener set, the events below only play sounds.
							if (listener != null)
							{
								if (name.contains(ITEM_RECEIVE_STRING))
								{
									CoinRewardPopup popup = (CoinRewardPopup) listener;
									// event names start with the two-digit item index
									int index = Integer.valueOf(name.substring(0, 2));
									// The two digits are used directly as the key, so "03_..."
									// reads rewardNames.get(3) and rewardAmounts.get(3).
									String itemId = popup.rewardNames.get(index);
									InventoryBar itemBar = popup.upperPanel;
									int amount = popup.rewardAmounts.get(index).intValue();
									// Items missing from the bar's slots are skipped. The
									// counter's text is parsed as an integer and raised by the
									// amount, so "4" with an amount of 2 becomes "6", and the
									// label must hold a plain integer.
									if (itemBar.slots.containsKey(itemId))
									{
										InventoryBar.BoosterSlot counter = itemBar.slots.get(itemId);
										Label countLabel = counter.countLabel;
										countLabel.setText(String.valueOf(Integer.valueOf(countLabel.getText().toString()).intValue() + amount));
										// Restarts the counter's pulse so the change is visible.
										counter.countHolder.restartCycle();
									}
								}
								else if (name.equals(BAG_CLOSE_STRING))
								{
									CoinRewardPopup popup = (CoinRewardPopup) listener;
									Actor itemBar = popup.upperPanel;
									// Starting 0.25 s after the event, the bar grows to 1.05 over
									// 0.15 s, then rises 70 units and shrinks to 0.4 over 0.6 s.
									// The close action starts with that rise, 0.4 s after the
									// event, while a 0.6 s fade runs from the end of the delay.
									CloseAction onHidden = new CloseAction(popup, 1);
									ScaleToAction grow = Actions.scaleTo(1.05F, 1.05F, 0.15F, Interpolation.linear);
									itemBar.addAction(Actions.delay(0.25F,
											Actions.parallel(Actions.sequence(grow,
											Actions.parallel(Actions.moveBy(0.0F, 70.0F, 0.6F, Interpolation.fade),
											Actions.scaleTo(0.4F, 0.4F, 0.6F, Interpolation.fade), Actions.run(onHidden))),
											Actions.fadeOut(0.6F, Interpolation.linear))));
								}
							}
							
							// Sound events are matched by exact name and play whether or not a
							// listener is set.
							switch (name)
							{
								case SFX_BAG_ITEMS_IN:
									SoundPlayer.playSound(115);
									break;
								case SFX_BAG_ITEM_POP:
									SoundPlayer.playSound(113);
									break;
								case SFX_BAG_ITEMS_OUT:
									SoundPlayer.playSound(116);
									break;
								case SFX_BAG_ITEM_RECEIVE:
									SoundPlayer.playSound(114);
									break;
							}
					}

					@Override public void start(AnimationState.TrackEntry entry) {}
					@Override public void dispose(AnimationState.TrackEntry entry) {}
					@Override public void interrupt(AnimationState.TrackEntry entry) {}
					@Override public void end(AnimationState.TrackEntry entry) {}
				}
			);
	}

	/**
	 * Each layer owns its skeleton, animation state and a SkeletonActor that draws them through
	 * the game's UI stage.
	 */
	public final class PanelLayer
	{
		public SkeletonActor renderer;
		public AnimationState animState;
		public Skeleton dataView;

		public PanelLayer(EffectAsset elementParts)
		{
			dataView = new Skeleton(elementParts.modelData);
			animState = new AnimationState(elementParts.controllerData);
			renderer = new SkeletonActor();
			renderer.setRenderer(MatchGame.instance.uiStage);
			renderer.setSkeleton(dataView);
			renderer.setAnimationState(animState);
		}
	}

	/**
	 * Puts item art on a numbered front-layer slot, padding single digits with a zero: 3 gives
	 * "03_item_receive_attachment" and 12 gives "12_item_receive_attachment". Ids without a case,
	 * such as lives or coin ids, fall to "lightening", and the named slot must exist in the
	 * skeleton.
	 */
	public void addItemReceiveAttachment(int s, String pow_id)
	{
	
		final String ATTACHMENT_SUFFIX = "_item_receive_attachment";
		
		final String HAMMER_ID = "HAMMER_ID";
		final String ARROW_ID = "ARROW_ID";
		final String ROCKET_ID = "ROCKET_ID";
		final String HYPER_ID = "HYPER_ID";
		final String SHUFFLE_ID = "SHUFFLE_ID";
		final String DYNAMITE_ID = "DYNAMITE_ID";
		
		final String HAMMER_ATTACHMENT = "hammer";
		final String ARROW_ATTACHMENT = "arrow";
		final String ROCKET_ATTACHMENT = "rocket";
		final String HYPER_ATTACHMENT = "diamond";
		final String SHUFFLE_ATTACHMENT = "shuffle";
		final String DYNAMITE_ATTACHMENT = "dynamite";
		final String LIGHTENING_ATTACHMENT = "lightening";
		
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(s<10?"0":"").append(s).append(ATTACHMENT_SUFFIX);

		Slot slot = frontLayer.dataView.findSlot(strBuild.toString());
		String attachmentName;
		
		switch(pow_id)
		{
			case HAMMER_ID:
				attachmentName = HAMMER_ATTACHMENT;
				break;
			case ARROW_ID:
				attachmentName = ARROW_ATTACHMENT;
				break;
			case ROCKET_ID:
				attachmentName = ROCKET_ATTACHMENT;
				break;
			case HYPER_ID:
				attachmentName = HYPER_ATTACHMENT;
				break;
			case SHUFFLE_ID:
				attachmentName = SHUFFLE_ATTACHMENT;
				break;
			case DYNAMITE_ID:
				attachmentName = DYNAMITE_ATTACHMENT;
				break;
			default:
				attachmentName = LIGHTENING_ATTACHMENT;
				break;
		}
		
		slot.setAttachment(frontLayer.dataView.getAttachment(strBuild.toString(), attachmentName));
	}
	
	/**
	 * Accepts item counts from 1 to 10 and ignores anything else. A count of 4 plays
	 * "04_win_item_claim_front" on the front layer. The back layer uses "01_win_item_claim_back"
	 * for one item and the shared "02-10_win_item_claim_back" for two to ten. Both calls replace
	 * whatever is on track 0.
	 */
	public void showWinItemClaim(int x_coin_bonus)
	{
		if (x_coin_bonus <= 0 || x_coin_bonus > 10)
			return;
		
		frontLayer.animState.setAnimation(0, String.format(Locale.ENGLISH, "%02d_win_item_claim_front", x_coin_bonus), false);
		
		if (x_coin_bonus == 1)
			backLayer.animState.setAnimation(0, String.format(Locale.ENGLISH, "01_win_item_claim_back", x_coin_bonus), false);
		else
			backLayer.animState.setAnimation(0, String.format(Locale.ENGLISH, "02-10_win_item_claim_back", x_coin_bonus), false);
	}
}
