/*
 * Simulates a rival contestant whose score grows as contest time passes, split into five-minute
 * parts of the day. A ProgressRule tier, picked from rulesByType by progressTypeIndex, sets the
 * random range added per active part, and activeDays holds one flag per part saying whether it
 * scores. progress is the entry point. While initProgress is positive it goes through
 * progressInit, which spreads that starting amount over initPlayTime and then hands the remainder
 * to progressByProgressType. progressSum carries the fractional remainder between calls.
 * fillFields and fromJson2 write and read the same short JSON keys.
 */
package app.contest2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import java.util.Date;
import java.util.HashMap;

import app.bits.FlagWord;
import app.game.Container;
import app.util.JsonBuilder;

public final class ContestEntrant extends FakeContestant
{
    public ProgressRule rule;
    public Container activeDays;

    /**
     * Constructor order is min and max amount, min and max rate, multiplier, play time and pause
     * in ms. Tier 0 spans (7200000 × 7 + 3600000) / 300000 = 180 parts, giving minSlots 4 and
     * maxSlots 5.
     */
    public static ProgressRule ruleTier0 = new ProgressRule(550, 800, 1, 2, 7, 7200000L, 3600000L);
    public static ProgressRule ruleTier1 = new ProgressRule(300, 500, 1, 1, 7, 3600000L, 7200000L);
    public static ProgressRule ruleTier2 = new ProgressRule(100, 350, 1, 1, 7, 3600000L, 1800000L);
    public static ProgressRule ruleTier3 = new ProgressRule(50, 250, 7, 1, 5, 3600000L, 1200000L);
    public static ProgressRule ruleTier4 = new ProgressRule(25, 100, 15, 2, 7, 1800000L, 1200000L);
    public static ProgressRule ruleTier5 = new ProgressRule(15, 50, 14, 1, 7, 900000L, 900000L);
    public static ProgressRule ruleTier6 = new ProgressRule(10, 20, 4, 1, 0, 0L, 1800000L);
    public static ProgressRule ruleTier7 = new ProgressRule(3, 15, 3, 1, 0, 0L, 1800000L);
    public static ProgressRule ruleTier8 = new ProgressRule(1, 10, 2, 1, 0, 0L, 600000L);
    public static ProgressRule ruleTier9 = new ProgressRule(1, 2, 1, 1, 0, 0L, 300000L);

    /**
     * Keyed by progressTypeIndex 0 to 9; fromJson2 gets a null rule for any other index.
     */
    public static HashMap<Integer, ProgressRule> rulesByType;

    static
    {
        rulesByType = new HashMap<>();
        rulesByType.put(0, ruleTier0);
        rulesByType.put(1, ruleTier1);
        rulesByType.put(2, ruleTier2);
        rulesByType.put(3, ruleTier3);
        rulesByType.put(4, ruleTier4);
        rulesByType.put(5, ruleTier5);
        rulesByType.put(6, ruleTier6);
        rulesByType.put(7, ruleTier7);
        rulesByType.put(8, ruleTier8);
        rulesByType.put(9, ruleTier9);
    }

    public static final class ProgressRule
    {
        public int minSlots;
        public int maxSlots;
        public long playTimeMs;
        public long gapMs;
        public int periodMultiplier;
        public int minRate;
        public int maxRate;
        public ProgressRule(int minBalls, int maxBalls, int minRate, int maxRate, int emptyFragmentsMult, long playTimeMs, long pauseMs)
        {
            this.minRate = minRate;
            this.maxRate = maxRate;
            periodMultiplier = emptyFragmentsMult;
            this.playTimeMs = playTimeMs;
            gapMs = pauseMs;
            // number of five-minute parts in one play/pause cycle
            int fragmentsBetween = (int)((playTimeMs * emptyFragmentsMult + pauseMs) / 300000L);
            // Ceiling division spreads the total over the cycle's parts: 550 over 180 parts is 3
            // remainder 10, so 4. The cycle must span at least 300000 ms so fragmentsBetween is at
            // least 1; tier 9 is exactly 1.
            minSlots = minBalls / fragmentsBetween + ((minBalls % fragmentsBetween > 0)? 1 : 0);
            maxSlots = maxBalls / fragmentsBetween + ((maxBalls % fragmentsBetween > 0)? 1 : 0);
            System.out.println(maxSlots);
        }
    }

    public ContestEntrant(String id, int contestId)
    {
        super(id, 2, contestId);
    }

    @Override
    public void fillFields(JsonBuilder builder)
    {
        // Keys a to j are the ones fromJson2 reads back; fromJson2 does not read "c".
        builder.writeValue(getClass().getSimpleName(), "c");

        builder.writeValue(id, "a");
        builder.writeValue(nameIndex, "b");

        builder.writeValue(regionIdx, "d");
        builder.writeValue(gender, "e");
        builder.writeValue(initPlayTime, "f");
        builder.writeValue(initProgress, "g");
        builder.writeValue(progressTypeIndex, "h");
        builder.writeValue(numOfDaysToPlay, "i");

        {
            // Writes the raw int of each FlagWord, so data must be a FlagWord array here.
            Integer[] bits = new Integer[((FlagWord[]) activeDays.data).length];
            for(int b = 0; b < bits.length; b++)
                bits[b] = ((FlagWord[]) activeDays.data)[b].flags;
            builder.writeArray("j", bits);
        }
    }

    public static ContestEntrant fromJson2(JsonValue v)
    {
        // Key "a" is used both as the id and, parsed with Integer.valueOf, as the contest id, so
        // it must be a decimal integer string.
        ContestEntrant res = new ContestEntrant(v.getString("a"), Integer.valueOf(v.getString("a")));

        res.nameIndex = v.getInt("b");

        res.regionIdx = v.getInt("d");
        res.gender = v.getInt("e");
        res.initPlayTime = v.getLong("f");
        res.initProgress = v.getInt("g");
        res.progressTypeIndex = v.getInt("h");
        // The rule is looked up only here, so a tier change must go through this mapping.
        res.rule = rulesByType.get(res.progressTypeIndex);
        res.numOfDaysToPlay = v.getInt("i");

        {
            com.badlogic.gdx.utils.Array<Integer> bits = new Array<>();
            for(JsonValue c = v.getChild("j"); c != null; c = c.next())
                bits.add(c.asInt());
            Integer[] arr = new Integer[bits.size];
            for(int a = 0; a < arr.length; a++) arr[a] = bits.get(a);
            res.activeDays = new Container(arr);
        }

        return res;
    }

    @Override
    public double msToPlayByInitDaysToPlay()
    {
        // The product is computed in int, which stays exact up to 24 days (2,073,600,000 ms). For
        // example, 2 days is 172,800,000 ms; with 100,000,000 ms played, 72,800,000 ms are left.
        long numOfMillis = numOfDaysToPlay * (24 * 60 * 60 * 1000);
        double contestPassedTime = contest.getPlayedTime();
        return (contestPassedTime >= numOfMillis)? 0 : (numOfMillis - contestPassedTime);
    }

    @Override
    public double calculateTimeLeftInCurrentDayPart(Date now)
    {
        // At 10:07:30 this gives 607 minutes, 2 minutes into the part, so 300000 − (120000 +
        // 30000) = 150000 ms remain.
        int partsPassed = now.getHours() * 60 + now.getMinutes();
        int minutesAfterPartFinished = partsPassed % 5;
        return 300000.0 - (minutesAfterPartFinished * 60000 + now.getSeconds() * 1000);
    }

    @Override
    public void progressByProgressType(double numOfMillis, double timeLeftInPart, int dayPart)
    {
        {
            // Progress stops once the days to play are used up; a result of zero or less adds
            // nothing.
            double realProgressTime = Math.min(numOfMillis, msToPlayByInitDaysToPlay());
            if(realProgressTime > 0)
            {
                double progress = 0;
                // one flag per five-minute part, 32 flags to a word
                int word = dayPart / 32;
                // The 288 daily parts need 9 words of 32 flags each: part 121 is word 3, bit 25.
                // Inactive parts add nothing, yet still use up time.
                if(((FlagWord[]) activeDays.data)[word].hasFlag(dayPart - word * 32))
                {
                    progress = MathUtils.random(rule.minSlots, rule.maxSlots);
                }

                // The parameter holds the time already gone in the current part, as progress
                // passes it. With 150000 ms gone, 400000 ms to spend and a roll of 4, this adds
                // 150000 / 300000 × 4 = 2 and leaves 250000 ms for the loop.
                progressSum += Math.min(realProgressTime, (300000.0 - timeLeftInPart)) / 300000.0 * progress;
                realProgressTime -= (300000.0 - timeLeftInPart);

                // Wraps past midnight back to part 0.
                dayPart = (dayPart + 1) % 288;
                while(realProgressTime > 0)
                {
                    progress = 0;
                    word = dayPart / 32;
                    if(((FlagWord[]) activeDays.data)[word].hasFlag(dayPart - word * 32))
                    {
                        progress = MathUtils.random(rule.minSlots, rule.maxSlots);
                    }
                    // The last part may be partial: 250000 ms of a 300000 ms part adds five sixths
                    // of its roll.
                    progressSum += Math.min(realProgressTime, 300000.0) / 300000.0 * progress;
                    realProgressTime -= 300000.0;

                    dayPart = (dayPart + 1) % 288;
                }
            }
        }
    }

    @Override
    public int getIndexDayPart(Date date)
    {
        // The result runs from 0 to 287; 10:07 gives 607 / 5 = 121.
        return (date.getHours() * 60 + date.getMinutes()) / 5;
    }

    @Override
    public int progress(Date date, double numOfMillis)
    {
        // A contestant with a starting amount first catches up through progressInit; after that
        // has cleared initProgress, later calls take the normal path.
        if(initProgress > 0)
        {
            progressInit(date, numOfMillis);
        }else
        {
            int dayPart = getIndexDayPart(date);
            progressByProgressType(numOfMillis, 300000.0 - calculateTimeLeftInCurrentDayPart(date), dayPart);
        }

        // Only whole units are returned; a sum of 3.7 returns 3 and keeps 0.7 for the next call. A
        // negative sum is reset to zero.
        int res = (int)progressSum;
        if(progressSum < 0 || res < 0)
        {
            res = 0;
            progressSum = 0;
        }
        progressSum -= res;
        return res;
    }

    @Override
    public void progressInit(Date date, double numOfMillis)
    {
        // diff is the time left in the initial phase; the elapsed and played times must come from
        // the same contest clock.
        double fullRealProgressTime = contest.getElapsedTime();
        double fullContestPassedTime = contest.getPlayedTime();
        double diff = initPlayTime - fullContestPassedTime;
        // If the time still fits in the initial phase, progress is the growth of the floored share
        // between played and elapsed time. With initPlayTime 1,000,000, initProgress 100, elapsed
        // 600,000 and played 500,000, that is 60 − 50 = 10. Otherwise the rest of the starting
        // amount is added: 100 − 100 × 0.5 = 50.
        if(numOfMillis <= diff)
        {
            progressSum += (int)(fullRealProgressTime / initPlayTime * initProgress) - (int)(fullContestPassedTime / initPlayTime * initProgress);
            if(numOfMillis == diff)
            {
                initPlayTime = 0;
                initProgress = 0;
            }
        }else
        {
            // the rest of the initial progress, then the normal progress for the remaining time
            progressSum += initProgress - (int)initProgress * (fullContestPassedTime / initPlayTime);

            int dayPart = getIndexDayPart(date);
            double timeLeftInDayPart = calculateTimeLeftInCurrentDayPart(date);
            // If the initial phase ends inside the current part, the normal walk starts there with
            // 300000 − (timeLeft − diff) ms gone. Otherwise it starts in the next part. When
            // timeLeft equals diff, neither branch runs and the remaining time adds nothing.
            if(timeLeftInDayPart > diff)
            {
                progressByProgressType(numOfMillis - diff, 300000.0 - (timeLeftInDayPart - diff), dayPart);
            }else if(timeLeftInDayPart < diff)
            {
                progressByProgressType(numOfMillis - diff, diff - timeLeftInDayPart, (dayPart + 1) % 288);
            }

            // Clearing both makes later calls to progress skip the initial phase.
            initPlayTime = 0;
            initProgress = 0;
        }
    }
}
