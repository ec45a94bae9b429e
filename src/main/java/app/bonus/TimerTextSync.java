/*
 * Copies a countdown label's text into a skeleton attachment. On each act it reads the label and
 * writes to the text_timer slot through the binder only when the text differs from the last value
 * copied. The constructor calls act(0) so the initial text is written at once.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.animation.StageHolder;

public final class TimerTextSync extends Actor
{
	public CountdownLabel timer;
	public StageHolder binder;
	public String textKey;
	public String labelKey;
	public String lastText;

	public TimerTextSync(CountdownLabel2 timerLabel, StageHolder stageHolder, String binderKey)
	{
		timer = timerLabel;
		binder = stageHolder;
		textKey = "text_timer";
		labelKey = binderKey;
		lastText = "";
		act(0.0F);
	}

	@Override
	public void act(float deltaTime)
	{
		super.act(deltaTime);
		String text = timer.label.getText().toString();
		if (!text.equals(lastText))
			{
				binder.setAttachment(textKey, labelKey, text);
				lastText = text;
			}
	}
}
