/*
 * A countdown to the next local midnight, anchored to a TimeSignature taken when the timer is
 * created. remainingTime chooses the clock on which the stored and current signatures can be
 * compared, falling back from nanoTime to ticks to wall-clock milliseconds; elapsedSince and
 * isExpired are derived from it. toString and deserialize share the text form
 * "FutureNonTickableSignatureTimer:offset,signature".
 */
package app.input;

import app.effect.StringConcat;
import com.zentafen.three.game.MatchGame;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DailyResetTimer {
    /**
     * Length of the countdown: the milliseconds from creation to the next midnight, as computed in
     * createForNextDay.
     */
    public long resetOffset;
    public TimeSignature signature;

    public DailyResetTimer() {
    }

    public DailyResetTimer(TimeSignature signature, long resetOffset) {
        // Copies the signature so that later changes to the caller's object do not move the
        // anchor.
        this.signature = signature.copy();
        this.resetOffset = resetOffset;
    }

    /**
     * Returns null if any step throws, including the date parse.
     */
    public static DailyResetTimer createForNextDay() {
        try {
            TimeSignature signature = MatchGame.instance.refreshTimer(500L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            Calendar calendar = Calendar.getInstance();
            // 5 is Calendar.DATE
            calendar.add(5, 1);
            // Formatting and then parsing "yyyy/MM/dd" drops the time of day, which yields
            // tomorrow's midnight; at 22:30 the offset is about 1.5 hours in milliseconds.
            String tomorrow = format.format(calendar.getTime());
            // time left until the start of the next day
            long offset = format.parse(tomorrow).getTime() - (new Date()).getTime();
            return new DailyResetTimer(signature, offset);
        } catch (Exception e) {
            return null;
        }
    }

    public static DailyResetTimer deserialize(String text) {
        if (text != null && text.startsWith("FutureNonTickableSignatureTimer:")) {
            // A limit of 2 keeps any commas inside the signature text together in parts[1].
            String[] parts = text.substring("FutureNonTickableSignatureTimer:".length()).split(",", 2);
            DailyResetTimer timer = new DailyResetTimer();
            if (parts.length == 2) {
                timer.signature = TimeSignature.parse(parts[1]);
                // A non-numeric offset throws NumberFormatException out of this method; a wrong
                // prefix or a missing comma returns null instead.
                timer.resetOffset = Long.parseLong(parts[0]);
                return timer;
            }
        }

        return null;
    }

    public final long remainingTime(TimeSignature current) {
        long end;
        // With the same numerator, the nanoTime readings are comparable: start 1000, offset 500
        // and current 1200 leave 300.
        if (this.signature.numerator == current.numerator) {
            end = this.signature.nanoTime + this.resetOffset;
            return end - current.nanoTime;
        } else if (this.signature.compound && current.compound && this.signature.groupSize == current.groupSize) {
            end = this.signature.nanoTime + this.resetOffset;
            return end - current.nanoTime;
        } else if (this.signature.ticks != 0L && current.ticks != 0L) {
            return this.signature.ticks + this.resetOffset - current.ticks;
        } else {
            end = this.signature.wallTimeMs + this.resetOffset;
            return end - current.wallTimeMs;
        }
    }

    /** Time passed since the timer's start signature, on the same clock as remainingTime. */
    public final long elapsedSince(TimeSignature current) {
        // With offset 500 and 300 remaining, this gives 200.
        return this.resetOffset - this.remainingTime(current);
    }

    public final boolean isExpired(TimeSignature current) {
        // A remaining time of exactly zero already counts as expired.
        return this.remainingTime(current) <= 0L;
    }

    @Override
    public final String toString() {
        return StringConcat.newBuilder("FutureNonTickableSignatureTimer:").append(this.resetOffset).append(",").append(this.signature).toString();
    }
}
