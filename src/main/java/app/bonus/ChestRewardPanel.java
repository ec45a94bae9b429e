/*
 * Opens a treasure chest skeleton and flies each prize out of its nine slots. Callers fill slots
 * with setSlotItem and then call openChest. When a chest opening animation completes, the listener
 * runs the open callback once, launches one icon animation per filled slot in GRID_ORDER with a
 * 0.15 s stagger, and queues chest_end. Life items fly to the lives counter of the meta menu, and
 * all other items fly to the play button. Each landed icon runs a ChestStepCallback, which counts
 * pendingCount down and, at zero, removes the panel and runs the close callback.
 */
package app.bonus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.animation.ChestPrizesAsset;
import app.animation.StageHolder;
import app.assets.SoundPlayer;
import app.bridge.StringTask;
import app.effects5.ActorUtils;
import app.effects5.PulseGroup;
import app.effects5.SplineMoveAction;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;
import java.util.Locale;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import ui.menu.MetaMenu;
import ui.menu.PlayButton;

public final class ChestRewardPanel extends BaseGroup implements AnimationState.AnimationStateListener
{
	public static final int TYPE = 0;
	// order in which the nine slots are emptied
	private static final int GRID_ORDER[] = new int[]{3, 5, 1, 6, 9, 2, 8, 4, 7};

	/**
	 * Holds one attachment key per slot at index slot - 1, written by setSlotItem; a null entry
	 * means that slot launches nothing.
	 */
	public String[] slotItems;
	
	public StageHolder chestView;
	/**
	 * Each ChestStepCallback decrements this; the panel removes itself and runs closeCallback only
	 * when it reaches exactly zero.
	 */
	public int pendingCount;
	/**
	 * Both callbacks are set by openChest. closeCallback runs when pendingCount reaches zero,
	 * while openCallback runs at the first matching open-animation completion and is then cleared.
	 */
	public Runnable closeCallback;
	public Runnable openCallback;
	
	public ChestRewardPanel()
	{
		// One ChestPrizesAsset is shared by all panels and is created on first use.
		if (ChestPrizesAsset.instance == null)
			ChestPrizesAsset.instance = new ChestPrizesAsset();
		
		ChestPrizesAsset chest = ChestPrizesAsset.instance;
		
		chestView = new StageHolder(chest);
		addActor(chestView.actor);
		// The panel listens to its own chest animation, and complete drives the prize launch.
		chestView.addListener(this);
		openCallback = null;
		closeCallback = null;
		slotItems = new String[9];
	}

	/**
	 * Finds the skeleton slot named by the two-digit slot number (3 gives "03_item_slot") and
	 * returns its bone's world position in a new vector. The slot must exist in the skeleton.
	 */
	public Vector2 slotPosition(int slot)
	{
		Bone bone = ((Skeleton)chestView.actor.getSkeleton()).findSlot(String.format(Locale.US, "%02d_item_slot", slot)).getBone();
		Vector2 v=new Vector2();
		v.x=bone.getWorldX();
		v.y=bone.getWorldY();
		return v;
	}
	/**
	 * Flies an item icon from its chest slot to the top panel's play button, so the current screen
	 * must be a LevelScreen2.
	 */
	private void showEffect1(int slotPos, String itemName, float delay)
	{
		AtlasImage itemIcon = new AtlasImage("meta_atlas", itemName);
		itemIcon.rescale(0.875F);
		itemIcon.setOrigin(1);
		Vector2 slotPosition = slotPosition(slotPos);
		PlayButton targetButon=((LevelScreen2)BaseScreen.current).getTopPanel().playButton;
		
		itemIcon.setPosition(slotPosition.x, slotPosition.y, 1);
		
		addActor(itemIcon);
		// Aims the icon's centre at the button's centre, shifted by 10 on each axis.
		float targetX = ActorUtils.getCenterX(targetButon)- ActorUtils.getCenterX(itemIcon)+10;
		float targetY = ActorUtils.getAnchorY(1,targetButon) - ActorUtils.getAnchorY(1,itemIcon)+10;
		
		final Vector2 p0 = new Vector2(0, 0);
		final Vector2 p2 = new Vector2(targetX, targetY);
		final Vector2 p1 = new Vector2();
		final Vector2 p3 = new Vector2();

		// The control points derive from the target: a target of (100, 50) gives p1 = (300, 200)
		// and p3 = (0, 200), which are passed in the order p1, p0, p2, p3.
		p1.x = 3*p2.x;
		p1.y = 4*p2.y;
		p3.x=0;
		p3.y=p1.y;
		
		
		SplineMoveAction spline = SplineMoveAction.along(new Vector2[]{p1, p0, p2, p3}, false);
		spline.setDuration(0.55f);
		spline.rotationOffset=270;
		spline.setInterpolation(Interpolation.sineIn);
		MathUtils.random(-0.15F, -0.25F);
		RunnableAction particleTask = Actions.run(new PendingAction(0,targetButon,itemName));
		RunnableAction task2 = Actions.run(new StringTask(itemName, 5));
		ParallelAction task3 = Actions.parallel(Actions.fadeOut(0.15F, Interpolation.fade), Actions.scaleTo(0.2F, 0.2F, 0.15F, Interpolation.fastSlow));
		RunnableAction task4 = Actions.run(new ChestStepCallback(this, 0));
		// The scale pulse lasts 0.15 + 0.4 = 0.55 s, the same as the spline, so both end together
		// before the follow-up steps start.
		ParallelAction task5 = Actions.parallel(spline,
			Actions.sequence(Actions.scaleTo(1.3F, 1.3F, 0.15F, Interpolation.fade), Actions.scaleTo(0.7F, 0.7F, 0.4F, Interpolation.fade)));
		// After the flight come PendingAction toward the button, a 0.15 s fade and shrink,
		// StringTask with 5, and then the step callback that counts pendingCount down.
		SequenceAction task6 = Actions.sequence(task5, particleTask, task3, task2, task4);
		// The whole chain waits delay seconds, which complete uses to stagger the launches.
		itemIcon.addAction(Actions.delay(delay, task6));
	}
	/**
	 * Runs the same flight for life items, aimed at the lives_item pulse group in the MetaMenu
	 * upper panel. It ends with a ParticleBurstTask at that counter and StringTask with 6, and the
	 * HUD must be a MetaMenu.
	 */
	private void showEffect2(int slotPos, String itemName, float delay)
	{
		AtlasImage itemIcon = new AtlasImage("meta_atlas", itemName);
		itemIcon.rescale(0.875F);
		itemIcon.setOrigin(1);
		Vector2 slotPosition = slotPosition(slotPos);
		ChildrenGroup upperPanel = ((MetaMenu) BaseScreen.current.getHud()).upperPanel;

        PulseGroup pulseGroup=(PulseGroup) upperPanel.getChild("lives_item");
		
		itemIcon.setPosition(slotPosition.x, slotPosition.y, 1);
		
		addActor(itemIcon);
		// The particle origin is the point (31, 28) inside the lives item, shifted by the Assets
		// offsets. The flight target uses the same point without that shift, measured against the
		// icon's centre.
		float particleSrcX = ActorUtils.getAbsoluteX(pulseGroup) + (31 - Assets.getOffsetX());
		float particleSrcY = ActorUtils.getAbsoluteY(pulseGroup) + (28 - Assets.getOffsetY());
		
		float targetX = ActorUtils.getAbsoluteX(pulseGroup) + 31 - ActorUtils.getCenterX(itemIcon);
		float targetY = ActorUtils.getAbsoluteY(pulseGroup) + 28 - ActorUtils.getAnchorY(1,itemIcon);
		
		final Vector2 p0 = new Vector2(0, 0);
		final Vector2 p2 = new Vector2(targetX, targetY);
		// p1 and p3 are the same objects as p0 and p2, so the spline's outer control points repeat
		// its start and end.
		final Vector2 p1 = p0;
	    final Vector2 p3 =p2;
		
		SplineMoveAction spline = SplineMoveAction.along(new Vector2[]{p0, p1, p2, p3}, false);
		spline.setDuration(0.55f);
		spline.rotationOffset=270;
		spline.setInterpolation(Interpolation.sineIn);
		MathUtils.random(-0.15F, -0.25F);
		RunnableAction particleTask = Actions.run(new ParticleBurstTask(particleSrcX,particleSrcY,pulseGroup,itemName));
		RunnableAction task2 = Actions.run(new StringTask(itemName, 6));
		ParallelAction task3 = Actions.parallel(Actions.fadeOut(0.15F, Interpolation.fade), Actions.scaleTo(0.2F, 0.2F, 0.15F, Interpolation.fastSlow));
		RunnableAction task4 = Actions.run(new ChestStepCallback(this, 1));
		ParallelAction task5 = Actions.parallel(spline,
			Actions.sequence(Actions.scaleTo(1.3F, 1.3F, 0.15F, Interpolation.fade), Actions.scaleTo(0.5F, 0.5F, 0.4F, Interpolation.fade)));
		SequenceAction task6 = Actions.sequence(task5, particleTask, task3, task2, task4);
		itemIcon.addAction(Actions.delay(delay, task6));
	}

	@Override
	public void complete(AnimationState.TrackEntry event)
	{
			// Only the two chest opening animations act here; any other completion, including
			// chest_end, is ignored.
			final String CHEST_OPEN = "chest_open";
			final String CHEST_COLLECTION_OPEN="chest_collection_open";
		if (event.getAnimation().getName().equals(CHEST_OPEN)||event.getAnimation().getName().equals(CHEST_COLLECTION_OPEN))
		{
			if (openCallback != null)
			{
				openCallback.run();
				// The callback is cleared after it runs, so a later matching completion cannot run
				// it again.
				openCallback=null;
				
			}
			
			
			float interval=0.15f;
			
			
			// The first pass adds 0.15 s per filled slot, so three items give 0.45.
			float delay = 0;
			for(int i  =0 ; i< GRID_ORDER.length;++i){
				if(slotItems[GRID_ORDER[i]-1]!=null)
					delay+=interval;
			}
			
			// Walking GRID_ORDER backwards and subtracting before each use gives the first filled
			// slot in order a delay of 0 and each later one 0.15 s more. With items in slots 3, 5
			// and 1, slot 1 gets 0.30, slot 5 gets 0.15 and slot 3 gets 0.
			for(int i  =8 ; i>=0 ;--i){
				String slot = slotItems[GRID_ORDER[i] - 1];
				if(slot!=null){
					delay-=interval;
					
						// The three life keys take the lives-counter flight, and every other key,
						// including win_coin, flies to the play button.
						switch (slot)
						{
							case "15_win_live":
							case "30_win_live":
							case "60_win_live":
								showEffect2(GRID_ORDER[i] , slotItems[GRID_ORDER[i] - 1], delay);
								break;
							default:
								showEffect1(GRID_ORDER[i] , slotItems[GRID_ORDER[i] - 1], delay);
								break;
						}
				}
			}
			
			
			// chest_end starts on track 1 at once, while the icons are still waiting or flying.
			chestView.createEntry(1, "chest_end", false);
		}
	}
	
	/**
	 * Clears both tracks so no earlier entry keeps playing, then runs chest_open on track 1 and
	 * the caller's animation on track 0. A completion of either one named as a chest opening
	 * animation triggers complete.
	 */
	public void openChest(String animName, Runnable switchCallback, Runnable onComplete)
	{
		closeCallback = onComplete;
		openCallback = switchCallback;
		chestView.controller.clearTrack(1);
		chestView.controller.clearTrack(0);
		chestView.createEntry(1, "chest_open", false);
		chestView.createEntry(0, animName, false);
		SoundPlayer.playSound(150);
	}
	
	/**
	 * Maps an item id to its attachment key, shows that key in the one-based slot and records it
	 * for complete. For example, (3, "HAMMER_ID") puts "hammer" on "03_item_slot" and in
	 * slotItems[2]. Unknown ids become "lightening", and the slot must be 1 to 9.
	 */
	public void setSlotItem(int slot, String itemId)
		{
			String attachmentKey;
			
			switch(itemId)
			{
				case "ARROW_ID":
					attachmentKey = "arrow";
					break;
					
				case "DYNAMITE_ID":
					attachmentKey = "dynamite";
					break;
					
				case "HAMMER_ID":
					attachmentKey = "hammer";
					break;
					
				case "HYPER_ID":
					attachmentKey = "diamond";
					break;
					
				case "ROCKET_ID":
					attachmentKey = "rocket";
					break;
					
				case "SHUFFLE_ID":
					attachmentKey = "shuffle";
					break;
					
				case "ITEM_INF_LIVES_15M":
					attachmentKey = "15_win_live";
					break;
					
				case "ITEM_INF_LIVES_30M":
					attachmentKey = "30_win_live";
					break;
					
				case "ITEM_INF_LIVES_60M":
					attachmentKey = "60_win_live";
					break;
					
				case "COINS_ID":
					attachmentKey = "win_coin";
					break;
					
				default:
					attachmentKey = "lightening";
			}
			
			((Skeleton)chestView.actor.getSkeleton()).findSlot(String.format(Locale.US, "%02d_item_slot", slot)).setAttachment(((Skeleton)chestView.actor.getSkeleton()).getAttachment(String.format(Locale.US, "%02d_item_slot", slot), attachmentKey));
			slotItems[slot-1] = attachmentKey;
		}
	
	/**
	 * The remaining listener callbacks need no action.
	 */
	@Override
	public void interrupt(AnimationState.TrackEntry entry){}
	@Override
	public void dispose(AnimationState.TrackEntry entry){}
	
	@Override
	public void end(AnimationState.TrackEntry entry){}
	@Override
	public void start(AnimationState.TrackEntry entry){}
	
	@Override
	public void event(AnimationState.TrackEntry entry, Event event){}
}
