/*
 * Guides the player to spend gold tickets and runs as a popup task with priority 8.
 * shouldShowTutorial reports true only while the flag is unset and the current ticket count
 * affords at least one area item. start sets the flag, then highlights the area button with a
 * finger. Clicking that button closes the highlight and, on the opened popup's next frame, points
 * a second finger at its first row. Clicking that row ends the tutorial through
 * TutorialDismissListener, which sets finished, the value isDone returns.
 */
package app.bonus;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.area.AreaManager;
import app.assets.DeferredAction;
import app.booster.PopupTask;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.popup.BackgroundTasksPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;
import popups.PopupManager;
import ui.goal.TutorialFinger;

public final class GoldTicketTutorial extends PopupTask
{
	public BackgroundTasksPopup targetItem;
	public boolean finished = false;
	public boolean fingerShown;
	
	public static boolean shouldShowTutorial()
	{
		final String FLAG_GOLD_TICKET_USE_TUTORIAL = "flag.gold.ticket.use.tutorial";
		if(!MatchGame.getGameData().getFlag(FLAG_GOLD_TICKET_USE_TUTORIAL))
		{
			AreaManager.getInstance();
			int ticketCount = InventoryTracker.getItemCount("GOLD_TICKETS_ID");
			int unlockedCount = AreaManager.getAffordableItemCount(ticketCount);

			if (unlockedCount>0)
				return true;
		}
		return false;
	}
	
	@Override
	public int priority()
	{
		return 8;
	}
	
	@Override
	public void reset(){}
	@Override
	public void recycle(){}
	
	@Override
	public void start()
	{
		// Resets both flags so each start begins from the first step.
		finished = false;
		fingerShown = false;
		LevelScreen2 screen = (LevelScreen2)BaseScreen.current;
		final String FLAG_GOLD_TICKET_USE_TUTORIAL = "flag.gold.ticket.use.tutorial";
		// The flag is set as soon as the tutorial starts, so it is not offered again even if the
		// player leaves it early.
		MatchGame.getGameData().setFlag(FLAG_GOLD_TICKET_USE_TUTORIAL, true);
		Actor nextPopup = screen.getTopPanel().areaButton;
		TutorialFinger dFinger = new TutorialFinger();
		dFinger.startArea=new Rectangle();
		dFinger.endArea=new Rectangle();
		// Places the finger at three quarters of the button's width and 30 units above its bottom
		// edge.
		dFinger.setPosition(ActorUtils.getAbsoluteX(nextPopup) + nextPopup.getWidth() * 0.75F, ActorUtils.getAbsoluteY(nextPopup)+30 );
		screen.tutorialLayer.addActorToTutorial(nextPopup);
		screen.tutorialLayer.addFingerAnim(dFinger);
		screen.tutorialLayer.fadeIn();
		nextPopup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				// The listener removes itself, so only the first click reaches this handler.
				nextPopup.removeListener(this);
				// Back may have ended the tutorial at its first step; the click is then the button's own.
				if (finished) return;
				// The first popup in the manager is cast to BackgroundTasksPopup, so the click
				// must have opened one.
				targetItem = (BackgroundTasksPopup)PopupManager.getInstance().getFirstPopup();
				// Runs on the popup's next act. Once the popup is live, it shows the second finger
				// and returns true, which ends the action; returning false leaves it queued.
				targetItem.addAction(new Action()
				{
					@Override
					public boolean act(float delta) 
					{
						if (targetItem == null || targetItem.dismissed || fingerShown) 
						return false;
						fingerShown = true;
						Actor row = targetItem.rows[0];
						TutorialFinger f2 = new TutorialFinger();
						f2.startArea=new Rectangle();
						f2.endArea=new Rectangle();
						f2.setPosition(ActorUtils.getAbsoluteX(row) + row.getWidth() * 0.75F, ActorUtils.getAbsoluteY(row)+15);
						LevelScreen2 screen = (LevelScreen2)BaseScreen.current;
						screen.tutorialLayer.addActorToTutorial(row);
						screen.tutorialLayer.addFingerAnim(f2);
						screen.tutorialLayer.fadeIn();
						row.addListener(new TutorialDismissListener(GoldTicketTutorial.this,screen) );
						screen.tutorialLayer.setOnClosed(new DeferredAction(GoldTicketTutorial.this,20));
						return true;
					}
				});
				// Closes the first step's highlight at once, before the popup's row is
				// highlighted.
				screen.tutorialLayer.closeImmediately();
				super.clicked(event, x, y);
			}
		});
		screen.tutorialLayer.setOnClosed(new com.applovin.impl.sdk.utils.i0_2(28, this, nextPopup));
	}
	
	@Override
	public boolean isDone()
	{
		return finished;
	}
	
	@Override
	public void act2(float delta){}
	

}
