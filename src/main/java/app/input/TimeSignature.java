/*
 * Stamps events in time and orders them. SystemClock.stamp fills the wall-clock,
 * monotonic-millisecond, game-elapsed and session fields; toString writes all eight fields after a
 * TimeSignature: prefix, and parse reads them back. compareTicks and compareTo each order two
 * stamps by the first measure that applies: monotonic time when they share a numerator or a
 * matching compound group, then ticks when both are non-zero, else wall time.
 */
package app.input;

import app.effect.StringConcat;
import com.zentafen.three.game.MatchGame;

public final class TimeSignature implements Comparable {

    /**
     * Default clock; it is public and not final, so another TimeSource can be swapped in.
     */
    public static TimeSource clock = new SystemClock();

    public long ticks;
    public long ticksLength;

    // millis since epoch
    public long wallTimeMs;

    // System.nanoTime() in millis
    public long nanoTime;

    public float tempo;

    /**
     * stamp stores MatchGame.sessionIndex here, so equal values mean both stamps come from the
     * same session.
     */
    public int numerator;

    public boolean compound;

    public int groupSize;


    /**
     * Returns null without the prefix. Fields are read from the end: eight fields fill groupSize
     * and compound first, while six skip them, and fewer than six push the index below 0 and
     * throw. E.g. TimeSignature:10,2,1000,500,1.5,3,true,4 gives ticks 10, ticksLength 2,
     * wallTimeMs 1000, nanoTime 500, tempo 1.5, numerator 3, compound true and groupSize 4.
     */
    public static TimeSignature parse(String metaTrans) {
        if (!metaTrans.startsWith("TimeSignature:")) {
            return null;
        }
        String[] fields = metaTrans.substring("TimeSignature:".length()).split(",");
        TimeSignature sig = new TimeSignature();
        int index = fields.length - 1;

        // the last two fields are only present in the eight-field form
        if (index == 7) {
            sig.groupSize = Integer.parseInt(fields[index--]);
            sig.compound = Boolean.parseBoolean(fields[index--]);
        }
        sig.numerator = Integer.parseInt(fields[index--]);
        sig.tempo = Float.parseFloat(fields[index--]);
        sig.nanoTime = Long.parseLong(fields[index--]);
        sig.wallTimeMs = Long.parseLong(fields[index--]);
        sig.ticksLength = Long.parseLong(fields[index--]);
        sig.ticks = Long.parseLong(fields[index]);
        return sig;
    }


    /**
     * Returns b minus a on the chosen measure, so a positive result means b is later.
     */
    public static long compareTicks(TimeSignature a, TimeSignature b) {
        // Within one session the monotonic reading is used, since System.nanoTime does not jump
        // with wall-clock changes.
        if (a.numerator == b.numerator) {
            return b.nanoTime - a.nanoTime;
        }

        if (a.compound &&
                b.compound &&
                a.groupSize == b.groupSize) {
            return b.nanoTime - a.nanoTime;
        }

        // A ticks value of 0 counts as unset, which leaves wall time as the last resort.
        if (a.ticks != 0 &&
                b.ticks != 0) {
            return b.ticks - a.ticks;
        }

        return b.wallTimeMs - a.wallTimeMs;
    }


    /**
     * Same test order as compareTicks but with the opposite sign. The long values are compared
     * directly, so the sign is kept for any gap.
     */
    @Override
    public int compareTo(Object o) {
        TimeSignature x = (TimeSignature) o;

        if (x.numerator == numerator) {
            return Long.compare(nanoTime, x.nanoTime);
        }

        if (x.compound &&
                compound &&
                x.groupSize == groupSize) {
            return Long.compare(nanoTime, x.nanoTime);
        }

        if (x.ticks != 0 &&
                ticks != 0) {
            return Long.compare(ticks, x.ticks);
        }

        return Long.compare(wallTimeMs, x.wallTimeMs);
    }


    public TimeSignature copy() {
        TimeSignature n = new TimeSignature();
        n.ticks = this.ticks;
        n.ticksLength = this.ticksLength;
        n.wallTimeMs = this.wallTimeMs;
        n.nanoTime = this.nanoTime;
        n.tempo = this.tempo;
        n.numerator = this.numerator;
        n.groupSize = this.groupSize;
        n.compound = this.compound;
        return n;
    }

    /**
     * Takes over every field of other, as copy does into a new object.
     */
    public void set(TimeSignature other) {
        this.ticks = other.ticks;
        this.ticksLength = other.ticksLength;
        this.wallTimeMs = other.wallTimeMs;
        this.nanoTime = other.nanoTime;
        this.tempo = other.tempo;
        this.numerator = other.numerator;
        this.groupSize = other.groupSize;
        this.compound = other.compound;
    }


    @Override
    public String toString() {
        // Writes the fields in the order parse reads them, so parsing the result gives back the
        // same values.
        return StringConcat.newBuilder("TimeSignature:").append(ticks).append(",").append(ticksLength).append(",")
                .append(wallTimeMs).append(",").append(nanoTime).append(",").append(tempo).append(",")
                .append(numerator).append(",").append(compound).append(",").append(groupSize).toString();
    }


    public static final class SystemClock implements TimeSource {

        @Override
        public long now() {
            // Monotonic milliseconds, on the same scale as the nanoTime field that stamp fills.
            return System.nanoTime() / 1000000L;
        }

        @Override
        public void stamp(TimeSignature into) {
            into.wallTimeMs = System.currentTimeMillis();
            into.nanoTime = System.nanoTime() / 1000000L;
            // tempo takes the game's total elapsed time.
            into.tempo = MatchGame.totalElapsed;
            into.numerator = MatchGame.sessionIndex;
        }
    }


    public interface TimeSource {
        long now();

        void stamp(TimeSignature into);
    }
}
