/*
 * Click handler on the highlighted popup row that ends the gold ticket tutorial. It closes the
 * tutorial layer at once and sets finished, so isDone returns true, before calling the base click
 * handler.
 */
package app.bonus;

import app.screen.LevelScreen2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class TutorialDismissListener extends ClickListener
{
	public final LevelScreen2 screen;
	public final GoldTicketTutorial tutorial;
	
	public TutorialDismissListener(GoldTicketTutorial tutorial, LevelScreen2 screen)
	{
		this.tutorial = tutorial;
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		screen.tutorialLayer.closeImmediately();
		tutorial.finished = true;
		super.clicked(event, x, y);
	}
}
