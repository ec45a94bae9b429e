/*
 * A fake contestant whose progress is a queue of durations. Each progress call spends elapsed time
 * on the queue from the front: fully spent entries count as progress and are dropped, and a partly
 * spent head entry is shortened. The four-argument setProgressType always throws, and
 * serialization writes this class name under "c" and the queue under "j".
 */
package app.contest3;

import app.util.JsonBuilder;

import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import java.util.Date;

public final class TimedFakeContestant extends FakeContestant
{
    public static final int BASE_PROGRESS = 0;
    public Long[] remainingTimes;
    
    public TimedFakeContestant(final String name, final int index) {
        super(name, index);
    }
    
    // Consumes elapsed time against the queued durations; returns how many completed
    @Override
    public int progress(final Date date, double elapsed) {
        int finished;
        if (this.remainingTimes != null) {
            finished = 0;
            // Example: the queue [3000, 5000, 4000] with 9000 elapsed finishes the first two
            // entries (1000 left over) and shortens the third to 3000. The call returns 2 and
            // leaves [3000].
            for (int i = 0; i < this.remainingTimes.length && elapsed > 0.0; ++i) {
                if (this.remainingTimes[i] <= elapsed) {
                    elapsed -= this.remainingTimes[i];
                    this.remainingTimes[i] = 0L;
                    ++finished;
                }
                else {
                    this.remainingTimes[i] = (long)(this.remainingTimes[i] - elapsed);
                    elapsed = 0.0;
                }
            }
        }
        else {
            // A null queue yields no progress and is left untouched.
            finished = 0;
        }
        if (finished > 0) {
            // Finished entries are always the leading ones, because the loop stops at the first
            // partial entry, so copying from index finished keeps exactly the unfinished tail.
            final Long[] remainingTimes = new Long[this.remainingTimes.length - finished];
            for (int i = 0; i < remainingTimes.length; ++i) {
                remainingTimes[i] = this.remainingTimes[finished + i];
            }
            this.remainingTimes = remainingTimes;
        }
        return finished;
    }
    
    @Override
    public void setProgressType(final int type, final int offset, final long period, final int count) {
        throw new RuntimeException("invalid function call");
    }
    
    @Override
    public void fillFields(final JsonBuilder jsonBuilder) {
        jsonBuilder.writeValue(TimedFakeContestant.class.getSimpleName(), "c");
        jsonBuilder.writeValue(this.id, "a");
        jsonBuilder.writeValue(this.nameIndex, "b");
        jsonBuilder.writeValue(this.regionIdx, "d");
        jsonBuilder.writeValue(this.gender, "e");
        jsonBuilder.writeArray("j", this.remainingTimes);
    }
}
