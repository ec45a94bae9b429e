/*
 * Turns a remaining time into text of at most two units, each followed by its translated letter,
 * for a countdown label. formatTime overrides the parent's formatting hook and puts two spaces
 * between units. finish writes the finished text into the label before the parent's own finish
 * runs. The second constructor builds a DailyResetTimer over a fixed duration instead of taking
 * one.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import app.input.DailyResetTimer;
import com.zentafen.three.game.MatchGame;

/**
 * Countdown that writes the time left in letters ("2d  5h"), at most the two largest units, and
 * shows the "finished" text when it runs out.
 */
public class CountdownLabel2 extends CountdownLabel {

  public CountdownLabel2(DailyResetTimer timer, String titleKey, Color color, String fontKey, Runnable onFinish) {
    super(timer, titleKey, color, fontKey, onFinish);
  }

  /** Counts down duration milliseconds from now. */
  public CountdownLabel2(long duration, String titleKey, Color color, String fontKey, Runnable onFinish) {
    this(new DailyResetTimer(MatchGame.instance.refreshTimer(500L), duration), titleKey, color, fontKey, onFinish);
  }

  /** Writes at most the two largest non-zero units of the duration, joined by the separator. */
  public static void formatDuration(StringBuilder builder, long millis, String separator) {
    // Units are taken largest first, each taking its share off millis, and parts counts the units
    // written so far. Example: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second; only day and
    // hour are written, because parts reaches 2 and cuts the minute and the second. With 1 day, 0
    // hours and 5 minutes, the minutes still follow the days.
    int parts = 0;
    // Cleared first, so a reused builder holds only this duration.
    builder.setLength(0);
    long days = millis / 86400000L;
    if (days > 0L) {
      builder.append(days);
      builder.append(MatchGame.translate("letters_batch_timer_label_days"));
      millis -= days * 86400000L;
      parts = 1;
    }
    long hours = millis / 3600000L;
    // No parts check here: at most the days can have been written before.
    if (hours > 0L) {
      if (parts > 0) builder.append(separator);
      builder.append(hours);
      builder.append(MatchGame.translate("letters_batch_timer_label_hours"));
      millis -= hours * 3600000L;
      parts++;
    }
    long minutes = millis / 60000L;
    if (minutes > 0L && parts < 2) {
      if (parts > 0) builder.append(separator);
      builder.append(minutes);
      builder.append(MatchGame.translate("letters_batch_timer_label_minutes"));
      millis -= minutes * 60000L;
      parts++;
    }
    long seconds = millis / 1000L;
    // With nothing written yet, zero seconds are written, so the text is never empty.
    if (seconds > 0L && parts < 2 || seconds == 0L && parts == 0) {
      if (parts > 0) builder.append(separator);
      builder.append(seconds);
      builder.append(MatchGame.translate("letters_batch_timer_label_seconds"));
    }
  }

  @Override
  public void formatTime(long remainingMs, StringBuilder sb) {
    formatDuration(sb, remainingMs, "  ");
  }

  @Override
  public void finish() {
    label.setText(MatchGame.translate("letters_batch_timer_label_finished"));
    super.finish();
  }
}
