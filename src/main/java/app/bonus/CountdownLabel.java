/*
 * Label that counts down to a DailyResetTimer's end. The constructor and setTimer read the
 * remaining time from MatchGame's refreshed clock. act adds up frame time and rewrites the shared
 * StringBuilder once a second. When the timer has expired, act calls finish, which sets finished
 * so act stops updating, then runs onFinish. formatTime fills the same builder in place on every
 * tick.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.effects5.ShaderLabel;
import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.TimeSignature;
import com.zentafen.three.game.MatchGame;

public class CountdownLabel extends Group {
  public StringBuilder timeText;
  public ShaderLabel label;
  public float tickAccumulator;
  public DailyResetTimer timer;
  public boolean finished = false;
  public Runnable onFinish;

  public CountdownLabel(DailyResetTimer timer, String titleKey, Color color, String fontKey, Runnable onFinish) {
    setTransform(false);
    tickAccumulator = 0;
    this.timer = timer;
    this.onFinish = onFinish;
    timeText = new StringBuilder();

    TimeSignature now = MatchGame.instance.refreshTimer(500L);
    // Clamped to zero, so a deadline already past formats as 00:00:00.
    long remainingMs = Math.max(0L, timer.remainingTime(now));
    formatTime(remainingMs, timeText);
    timeText.length();
    label = LabelFactory.createLayer(timeText, MatchGame.getStringRaw(titleKey), color, fontKey);
    label.setAlignment(Align.center);
    addActor(label);
    setSize(label.getWidth(), label.getHeight());
    // A value above 1 makes the first act handle expiry at once instead of after a second.
    if (remainingMs <= 0) tickAccumulator = 2.0f;
  }

  @Override
  public final void act(float delta) {
    super.act(delta);

    // Once finished, nothing updates until setTimer clears the flag.
    if (finished) return;
    // The text is refreshed once per second.
    if (tickAccumulator > 1) {
      // Subtracting instead of zeroing keeps the leftover time, so ticks average one per second.
      tickAccumulator -= 1;
      TimeSignature now = MatchGame.instance.refreshTimer(500L);
      if (timer.isExpired(now)) {
        finish();
      } else {
        StringBuilder buf = timeText;
        long remainingMs = timer.remainingTime(now);
        formatTime(remainingMs, buf);
        label.setText(timeText);
      }
    }

    tickAccumulator += delta;
  }

  public void finish() {
    finished = true;
    if (onFinish != null) onFinish.run();
  }

  /**
   * Writes the time as [DD:]HH:MM:SS, the day part only when at least one day is left.
   */
  public void formatTime(long remainingMs, StringBuilder sb) {
    sb.setLength(0);
    // E.g. 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, written as 01:01:01:01.
    long days = remainingMs / 86400000L;
    if (days > 0) {
      // Fields below 10 get a leading zero; 100 days or more print with three digits.
      if (days < 10) sb.append(0);
      sb.append(days);
      sb.append(':');
      remainingMs -= days * 86400000L;
    }
    long hours = remainingMs / 3600000L;
    if (hours < 10) sb.append(0);
    sb.append(hours);
    sb.append(':');
    remainingMs -= hours * 3600000L;
    long minutes = remainingMs / 60000L;
    if (minutes < 10) sb.append(0);
    sb.append(minutes);
    sb.append(':');
    remainingMs -= minutes * 60000L;
    long seconds = remainingMs / 1000L;
    if (seconds < 10) sb.append(0);
    sb.append(seconds);
  }

  public final void setTimer(DailyResetTimer timer) {
    this.timer = timer;
    TimeSignature now = MatchGame.instance.refreshTimer(500L);
    long remainingMs = timer.remainingTime(now);
    if (remainingMs <= 0) tickAccumulator = 2.0f;
    else tickAccumulator = remainingMs % 1000f / 1000f;
    // Clearing finished lets a label that already ran onFinish count down again.
    finished = false;
  }

  @Override
  public final void setScale(float scaleXY) {
    // Scale goes to the label because this group is set not to transform.
    label.setScale(scaleXY);
  }
}
