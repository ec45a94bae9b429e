/*
 * A countdown widget for letter batches that shows the time left as at most two units and shows a
 * finished text when it runs out. formatRemaining hands each update to the static formatDuration
 * with a two-space separator. onFinished sets the finished text and then runs the base class's
 * finish handling.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.GameServices;
import util.Countdown;

public final class LettersBatchTimer extends CountdownWidget {
    public LettersBatchTimer(long duration, String s, Color color, String s1, Runnable runnable) {
        // Starts the Countdown at the time returned by GameServices.app.time(500L) and runs it for
        // duration.
        super(new Countdown(GameServices.app.time(500L), duration), s, color, s1, runnable);
    }

    /** Writes at most the two largest non-zero units of the duration, joined by the separator. */
    public static void formatDuration(StringBuilder builder, long millis, String separator) {
        int parts = 0;
        // The builder is cleared first, so callers can reuse one builder for every update.
        builder.setLength(0);
        long days = millis / 86400000L;
        if (days > 0L) {
            builder.append(days);
            builder.append(GameServices.text("letters_batch_timer_label_days"));
            millis -= days * 86400000L;
            parts = 1;
        }
        long hours = millis / 3600000L;
        if (hours > 0L) {
            if (parts > 0) {
                builder.append(separator);
            }
            builder.append(hours);
            builder.append(GameServices.text("letters_batch_timer_label_hours"));
            millis -= hours * 3600000L;
            parts++;
        }
        long minutes = millis / 60000L;
        // Minutes are written only while fewer than two units have been written. Example: 1 day 3
        // h 20 min gives just the days and hours, while 2 days 0 h 5 min gives days and minutes.
        if (minutes > 0L && parts < 2) {
            if (parts > 0) {
                builder.append(separator);
            }
            builder.append(minutes);
            builder.append(GameServices.text("letters_batch_timer_label_minutes"));
            millis -= minutes * 60000L;
            parts++;
        }
        long seconds = millis / 1000L;
        // Seconds are written when they are non-zero and a slot is still free, or when nothing
        // else was written. Example: 500 ms prints "0" with the seconds label instead of an empty
        // string.
        if (seconds > 0L && parts < 2 || seconds == 0L && parts == 0) {
            if (parts > 0) {
                builder.append(separator);
            }
            builder.append(seconds);
            builder.append(GameServices.text("letters_batch_timer_label_seconds"));
        }
    }

    @Override
    public final void onFinished() {
        // The finished text is set before the base finish handling runs.
        label.setText(GameServices.text("letters_batch_timer_label_finished"));
        super.onFinished();
    }

    @Override
    public final void formatRemaining(long millis, StringBuilder builder) {
        formatDuration(builder, millis, "  ");
    }

    public LettersBatchTimer(Countdown countdown, String s, Color color, String s1, Runnable runnable) {
        super(countdown, s, color, s1, runnable);
    }
}
