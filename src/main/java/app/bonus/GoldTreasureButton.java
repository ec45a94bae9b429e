/*
 * Gold treasure event button on the animated-button base. The constructor builds the counter and
 * binds a click to ActionTask 12. initCounter loops the "08_gold_treasure" animation on a fresh
 * track and adds a countdown label driven by the daily reset timer, scaled to 0.75. The label is
 * placed at the "08_timer" bone's offset from the button's centre, and act repeats that placement
 * every frame so the label follows the bone as it animates.
 */
package app.bonus;

import app.assets.DeferredAction;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.game.ui.ActionTask;
import app.input.DailyResetTimer;
import app.selvafen.SelvaFenManager;
import com.zentafen.three.game.MatchGame;
import com.esotericsoftware.spine.Bone;

public final class GoldTreasureButton extends AnimatedButton
{
	public CountdownLabel2 timerButton;
	public Bone timerOffset;

	public static final int KIND = 0;

	public GoldTreasureButton(GameAnimationController screen)
	{
		super("GOLD_TREASURE_BTN", screen);
		initCounter();
		ActorUtils.setClickAction(this, new ActionTask(12));
	}

	public void updateTimerPosition()
	{
		timerButton.setPosition(getWidth() / 2.0F + timerOffset.getX(), getHeight() / 2.0F + timerOffset.getY(), 1);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Skips placement until initCounter has created the label.
		if (timerButton != null)
			updateTimerPosition();
	}

	@Override
	public String getButtonBone()
	{
		return "08_btn_gold_treasure";
	}

	@Override
	public void initCounter()
	{
		int slot = screenContext.nextId();
		screenContext.createEntry(slot, "08_gold_treasure", true);
		SelvaFenManager.getInstance();
		DailyResetTimer timer = MatchGame.instance.inputHandler.lastDay;
		addActor(timerButton = new CountdownLabel2(timer, "gold_treasure_event_btn_timer", GameConstants.creamColor, "main", new DeferredAction(this, 19)));
		timerButton.label.setAlignment(1);
		timerButton.setScale(0.75F);
		timerOffset = screenContext.model.findBone("08_timer");
		updateTimerPosition();
	}

	@Override
	public String getBlinkBone()
	{
		return "08_bl_bone";
	}

	@Override
	public String getTransitionBone()
	{
		return "08_tr_bone";
	}
}
