/*
 * Simulates a computer-controlled contestant whose score grows with real time. The static block
 * builds the avatar region names, per-gender pools of region indices, the ProgressType score table
 * and the name-number pools, and each constructor call draws a region, a name number and a type
 * from them. After setContest and setProgressType (or fromJson), progress first hands out any
 * initial progress while initProgress is positive, and otherwise adds a random score per four-hour
 * day part. Fractions carry over in progressSum between calls. fillFields and fromJson share the
 * same one-letter JSON keys.
 */
package com.zentafen.three.game.metagame.endOfContent;

import b.g.a.a.g0;
import b.g.a.a.s0.n.n;
import b.g.a.a.u0.j;
import b.g.a.a.u0.q.h;
import b.h.h0.f_2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

public class FakeContestant implements h {
    /**
     * The three region counts fix the layout of REGIONS: indices 0-41 are general, 42-60 male and
     * 61-83 female, 84 entries in all.
     */
    public static final int NUM_OF_FEMALE_REGIONS = 23;
    public static final int NUM_OF_GENERAL_REGIONS = 42;
    public static final int NUM_OF_MALE_REGIONS = 19;
    private static final int NUM_MALES_NAMES = 100;
    private static final int NUM_FEMALES_NAMES = 100;
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    public static final int GENDER_GENERAL = 2;
    /**
     * These indices point into progressTypes (positions 0-11) and are the values held by
     * masterTypes, strongTypes and weekTypes.
     */
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NIGHT = 0;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EVENING = 1;
    public static final int PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_MORNING = 2;
    public static final int PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_EARLY_MORNING = 3;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NOON = 4;
    public static final int PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_AFTER_NOON = 5;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EARLY_MORNING_AND_AFTER_NOON = 6;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_MORNING_AND_NIGHT = 7;
    public static final int PROGRESS_TYPE_INDEX_NOT_PLAY = 8;
    public static final int PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_NOON = 9;
    public static final int PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_EVENING = 10;
    public static final int PROGRESS_TYPE_INDEX_FAKE_RACER_24_7 = 11;
    public static final int MAX_DAYS = 365;
    public static ScoreCalculator DEFAULT = new ScoreCalculator() {
    };
    /**
     * Number 40 removes avatar_40_general (REGIONS index 39) from generalsIdx, leaving 41 general
     * choices; it stays in REGIONS, so getRegion still resolves a saved index 39.
     */
    private static int[] generalBannedForFakeContestant = new int[]{40};
    public static final String[] REGIONS = new String[NUM_OF_GENERAL_REGIONS + NUM_OF_MALE_REGIONS + NUM_OF_FEMALE_REGIONS];
    private static int[] malesIdx;
    private static int[] femalesIdx;
    private static int[] generalsIdx;
    public static ProgressType[] progressTypes;
    public static int[] masterTypes;
    public static int[] strongTypes;
    public static int[] weekTypes;
    static private Integer[] maleNames;
    static private Integer[] femaleNames;

    static {
        int regionId = 0;
        for (int i = 1; i <= NUM_OF_GENERAL_REGIONS; i++) {
            REGIONS[regionId] = "avatar_" + i + "_general";
            regionId++;
        }
        for (int i = 1; i <= NUM_OF_MALE_REGIONS; i++) {
            REGIONS[regionId] = "avatar_" + i + "_male";
            regionId++;
        }
        for (int i = 1; i <= NUM_OF_FEMALE_REGIONS; i++) {
            REGIONS[regionId] = "avatar_" + i + "_female";
            regionId++;
        }

        malesIdx = new int[NUM_OF_MALE_REGIONS];
        femalesIdx = new int[NUM_OF_FEMALE_REGIONS];
        generalsIdx = new int[NUM_OF_GENERAL_REGIONS - generalBannedForFakeContestant.length];

        int m_i = 0;
        int f_i = 0;
        int g_i = 0;

        // The male test is safe for female names: in avatar_3_female the letters before male are
        // fe, not an underscore, so each region lands in exactly one pool.
        for (int i = 0; i < REGIONS.length; i++) {
            if (REGIONS[i].contains("_male")) {
                malesIdx[m_i] = i;
                m_i++;
            } else if (REGIONS[i].contains("_female")) {
                femalesIdx[f_i] = i;
                f_i++;
            } else {
                if (!isBannedGeneralAvatar(i)) {
                    generalsIdx[g_i] = i;
                    g_i++;
                }
            }
        }
        // Every ProgressType starts with all six [min, max] pairs at zero, so any day part not set
        // here scores zero for that type.
        ProgressType f24_7 = new ProgressType();
        //noinspection ConstantConditions
        f24_7.ranges[0][0] = 12;
        f24_7.ranges[0][1] = 16;

        ProgressType weekNight = new ProgressType();
        //noinspection ConstantConditions
        weekNight.ranges[5][0] = 8;
        weekNight.ranges[5][1] = 10;

        ProgressType weekEarlyMorning = new ProgressType();
        //noinspection ConstantConditions
        weekEarlyMorning.ranges[2][0] = 5;
        weekEarlyMorning.ranges[2][1] = 10;

        ProgressType strongNoon = new ProgressType();
        strongNoon.ranges[4][0] = 25;
        strongNoon.ranges[4][1] = 35;

        ProgressType mediumEvening = new ProgressType();
        //noinspection ConstantConditions
        mediumEvening.ranges[1][0] = 5;
        mediumEvening.ranges[1][1] = 10;

        ProgressType mediumNoon = new ProgressType();
        mediumNoon.ranges[3][0] = 12;
        mediumNoon.ranges[3][1] = 15;

        ProgressType strongNight = new ProgressType();
        strongNight.ranges[2][0] = 0;
        strongNight.ranges[2][1] = 5;

        strongNight.ranges[0][0] = 7;
        strongNight.ranges[0][1] = 11;

        ProgressType stongEvening = new ProgressType();

        stongEvening.ranges[1][0] = 15;
        stongEvening.ranges[1][1] = 20;
        stongEvening.ranges[4][0] = 10;
        stongEvening.ranges[4][1] = 15;

        ProgressType mediumAfterNoon = new ProgressType();
        ProgressType weekAfterNoon = new ProgressType();
        weekAfterNoon.ranges[3][0] = 0;
        weekAfterNoon.ranges[3][1] = 6;
        ProgressType strongEvening = new ProgressType();
        strongEvening.ranges[5][0] = 25;
        strongEvening.ranges[5][1] = 35;
        ProgressType notPlay = new ProgressType();
        for (int i = 0; i < notPlay.ranges.length; i++) {
            notPlay.ranges[i][0] = 44;
            notPlay.ranges[i][1] = 80;
        }
        // Array order defines the indices 0-11 used by progressTypeIndex, setProgressType and
        // fromJson; reordering it would give saved contestants different score ranges.
        progressTypes = new ProgressType[]{f24_7, weekNight, weekEarlyMorning, mediumEvening, mediumNoon, strongNoon, stongEvening, strongNight, mediumAfterNoon, weekAfterNoon, strongEvening, notPlay};
        masterTypes = new int[]{PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_AFTER_NOON, PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_EVENING, PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EARLY_MORNING_AND_AFTER_NOON};
        strongTypes = new int[]{PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NIGHT, PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NOON, PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_MORNING_AND_NIGHT};
        weekTypes = new int[]{PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EVENING, PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_NOON, PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_MORNING, PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_EARLY_MORNING, PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_NOON};

        // Each pool holds the numbers 1-100 that become the suffix of a name key; the constructor
        // reads slot nameSeed % 100, and both pools go through n.f here and in shufflesTypes.
        maleNames = new Integer[100];
        femaleNames = new Integer[100];
        for (int i = 1; i <= NUM_MALES_NAMES; i++) {
            maleNames[i - 1] = i;
        }
        for (int i = 1; i <= NUM_FEMALES_NAMES; i++) {
            femaleNames[i - 1] = i;
        }
        n.f(maleNames);
        n.f(femaleNames);
    }

    public int numOfDaysToPlay;
    public String id;
    public int gender;
    public int regionIdx;
    public int nameIndex;
    /**
     * Holds the fractional score not yet returned by progress, so small slices add up across
     * calls.
     */
    public double progressSum = 0;
    public j contest;
    public int progressTypeIndex;
    public ScoreCalculator scoreCalculator;
    public ProgressType progressType;
    /**
     * initProgress is spread linearly over initPlayTime milliseconds of the contest.a() clock;
     * progressInit zeroes both once that span is used up.
     */
    public long initPlayTime;
    public int initProgress;

    public FakeContestant(String id, int nameSeed) {
        this(id, FakeContestant.GENDER_GENERAL, nameSeed);
    }

    /**
     * Gender values other than 0 and 1 fall to the default branch. nameSeed must be non-negative,
     * because a negative remainder would index the pool out of bounds; nameSeed 205 reads slot 5.
     */
    public FakeContestant(String id, int gender, int nameSeed) {
        this.id = id;
        this.gender = gender;
        switch (this.gender) {
            default:
                regionIdx = generalsIdx[MathUtils.random(0, generalsIdx.length - 1)];
                if (MathUtils.randomBoolean()) {
                    this.gender = GENDER_MALE;
                    nameIndex = FakeContestant.maleNames[nameSeed % FakeContestant.maleNames.length];
                } else {
                    this.gender = GENDER_FEMALE;
                    nameIndex = FakeContestant.femaleNames[nameSeed % FakeContestant.femaleNames.length];
                }
                break;
            case GENDER_MALE:
                regionIdx = malesIdx[MathUtils.random(0, malesIdx.length - 1)];
                nameIndex = FakeContestant.maleNames[nameSeed % FakeContestant.maleNames.length];
                break;
            case GENDER_FEMALE:
                regionIdx = femalesIdx[MathUtils.random(0, femalesIdx.length - 1)];
                nameIndex = FakeContestant.femaleNames[nameSeed % FakeContestant.femaleNames.length];
                break;
        }

        // MathUtils.random(int) is inclusive, so any of the 12 types can be drawn, including the
        // one with every day part at 44-80.
        progressType = progressTypes[MathUtils.random(progressTypes.length - 1)];
        scoreCalculator = DEFAULT;
    }

    /**
     * Sums the hours, minutes and seconds already spent in the current four-hour part, in local
     * time with milliseconds ignored, and subtracts that from four hours. At 14:30:15 the spent
     * time is 9,015,000 ms and the result is 5,385,000 ms.
     */
    private double calculateTimeLeftInCurrentDayPart(Date date) {
        // Day parts: 00:00-04:00 04:00-08:00 08:00-12:00 12:00-16:00 16:00-20:00 20:00-00:00

        double timeLeftInDayPartMs = (date.getHours() % 4 * 1000 * 60 * 60) + (date.getMinutes() * 1000 * 60) + (date.getSeconds() * 1000);

        return (4 * 1000 * 60 * 60) - timeLeftInDayPartMs;

    }

    /**
     * Reads the keys fillFields writes and overwrites the constructor's random picks;
     * scoreCalculator stays DEFAULT and setContest must still be called before progress.
     */
    public static FakeContestant fromJson(JsonValue jsonValue) {
        FakeContestant fakeContestant = new FakeContestant(jsonValue.getString("a"), 1);
        fakeContestant.nameIndex = jsonValue.getInt("b");
        fakeContestant.regionIdx = jsonValue.getInt("d");
        fakeContestant.gender = jsonValue.getInt("e");
        fakeContestant.initPlayTime = jsonValue.getLong("f");
        fakeContestant.initProgress = jsonValue.getInt("g");
        fakeContestant.progressTypeIndex = jsonValue.getInt("h");
        fakeContestant.progressType = FakeContestant.progressTypes[fakeContestant.progressTypeIndex];
        fakeContestant.numOfDaysToPlay = jsonValue.getInt("i");
        return fakeContestant;
    }

    /**
     * Maps the local hour to a day part 0-5, each four hours wide; hour 14 gives 3.
     */
    private int getIndexDayPart(Date date) {
        if (date.getHours() < 4) return 0;
        if (date.getHours() < 8) return 1;
        if (date.getHours() < 12) return 2;
        if (date.getHours() < 16) return 3;
        if (date.getHours() < 20) return 4;
        return 5;
    }

    private static boolean isBannedGeneralAvatar(int i) {
        for (int bannedIdx : generalBannedForFakeContestant) {
            if (REGIONS[i].equals("avatar_" + bannedIdx + "_general")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prints one key=value line per CSV line, numbered from 1, in the same key format getName
     * builds. Paths are relative to the working directory, and both files are read as UTF-8.
     */
    public static void main(String... args) throws IOException {
        File femaleFile = new File("android/assets/bot_names/females.csv");
        File maleFile = new File("android/assets/bot_names/males.csv");
        List<String> female = Files.readAllLines(femaleFile.toPath(), StandardCharsets.UTF_8);
        int i = 1;
        for (String s : Files.readAllLines(maleFile.toPath())) {
            System.out.println("contestant_male_name_" + i + "=" + s);
            i++;
        }
        i = 1;
        for (String s : female) {
            System.out.println("contestant_female_name_" + i + "=" + s);
            i++;
        }
        System.out.println("\n\n\ndone!");
    }

    /**
     * Treats contest.b() as milliseconds already spent and returns what is left of numOfDaysToPlay
     * days, or 0 once that span is reached, which stops progressByProgressType from adding more.
     */
    private double msToPlayByInitDaysToPlay() {
        double msPassedSinceCreation = contest.b();
        // The 24L makes the product long: 365 days is 31,536,000,000 ms, past the int range.
        double numOfDaysToPlayInMs = numOfDaysToPlay * 24L * 60 * 60 * 1000;
        if (msPassedSinceCreation >= numOfDaysToPlayInMs) return 0;
        return numOfDaysToPlayInMs - msPassedSinceCreation;
    }

    /**
     * Hands out the share of initProgress that falls in the interval of length duration ending at
     * contest.a(), and clears the initial span once it ends.
     */
    private void progressInit(Date date, double duration) {

        double timeFromStart = contest.a() - duration;

        // Example: initProgress 100, initPlayTime 1000, contest.a() 1100 and duration 300 give
        // timeFromStart 800; 300 exceeds the 200 left, so 100 - 80 = 20 is added.
        if (duration > initPlayTime - timeFromStart) {
            // The initial play time ends within this duration: add the rest of the initial progress,
            // then continue with the progress type for the remaining time
            progressSum += initProgress - timeFromStart / initPlayTime * initProgress;
            int indexDayPart = getIndexDayPart(date);
            double timeLeftInCurrentDayPart = calculateTimeLeftInCurrentDayPart(date);

            // When the time left in the day part equals initPlayTime, neither branch runs and no
            // progress-type score is added in this call.
            if (timeLeftInCurrentDayPart > initPlayTime) {
                progressByProgressType(duration - initPlayTime, timeLeftInCurrentDayPart - ((double) initPlayTime), indexDayPart);
            } else if (timeLeftInCurrentDayPart < initPlayTime) {
                indexDayPart = (indexDayPart + 1) % 6;
                progressByProgressType(duration - initPlayTime, ((double) initPlayTime) - timeLeftInCurrentDayPart, indexDayPart);
            }
            initPlayTime = 0;
            initProgress = 0;
        } else {
            // Each end point is truncated to int before subtracting. With contest.a() 600 and
            // duration 200 on the same span, (int) 60 - (int) 40 = 20.
            progressSum += (double) ((int) ((double) contest.a() / initPlayTime * initProgress) - (int) (timeFromStart / initPlayTime * initProgress));
            if (duration == initPlayTime - timeFromStart) {
                initPlayTime = 0;
                initProgress = 0;
            }
        }
    }

    /**
     * Acts on the two name pools only, passing each to n.f as the static block does; nameIndex
     * values already drawn do not change.
     */
    public static void shufflesTypes() {
        n.f(maleNames);
        n.f(femaleNames);
    }

    @Override
    public void fillFields(f_2 jsonOut) {
        // Key c carries the simple class name and fromJson does not read it; keys a, b and d-i
        // must stay in step with fromJson.
        jsonOut.c("c", FakeContestant.class.getSimpleName());
        jsonOut.c("a", id);
        jsonOut.c("b", nameIndex);
        jsonOut.c("d", regionIdx);
        jsonOut.c("e", gender);
        jsonOut.c("f", initPlayTime);
        jsonOut.c("g", initProgress);
        jsonOut.c("h", progressTypeIndex);
        jsonOut.c("i", numOfDaysToPlay);
    }

    public j getContest() {
        return contest;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        if (gender == FakeContestant.GENDER_MALE)
            return g0.z("contestant_male_name_" + String.valueOf(nameIndex));

        return g0.z("contestant_female_name_" + String.valueOf(nameIndex));
    }

    @Override
    public String getRegion() {
        return REGIONS[regionIdx];
    }

    /**
     * Returns only whole units and keeps the rest: progressSum 2.7 returns 2 and leaves 0.7 for
     * the next call. A negative sum is reset to 0 and returns 0.
     */
    public int progress(Date date, double duration) {
        if (initProgress > 0) {
            progressInit(date, duration);
        } else {
            int indexDayPart = getIndexDayPart(date);
            double timeLeftInCurrentDayPart = calculateTimeLeftInCurrentDayPart(date);
            progressByProgressType(duration, (4 * 1000 * 60 * 60) - timeLeftInCurrentDayPart, indexDayPart);
        }
        int progress = (int) progressSum;
        if (progressSum < 0 || progress < 0) {
            progress = 0;
            progressSum = 0;
        }
        progressSum -= progress;
        return progress;
    }

    /**
     * Caps duration at the play window, then scores the rest of the current day part and each
     * later four-hour part, with a fresh draw per part scaled by the fraction of four hours
     * covered. The second argument is time already spent in the part. At 14:00 with 3 hours and
     * ranges[3] of 12-15, it adds half a 12-15 draw, then a quarter of the part 4 draw.
     */
    public void progressByProgressType(double duration, double timeLeftInCurrentDayPart, int indexDayPart) {
        double durationOverLimit = msToPlayByInitDaysToPlay();
        duration = Math.min(duration, durationOverLimit);
        if (duration > 0) {
            int[] moneyPerHour = progressType.ranges[indexDayPart];
            double score = MathUtils.random(moneyPerHour[0], moneyPerHour[1]);
            progressSum += Math.min(duration, (4 * 1000 * 60 * 60) - timeLeftInCurrentDayPart) / (4 * 1000 * 60 * 60) * score;
            // If the first slice used up duration, the result is zero or negative and the loop
            // does not run.
            duration -= (4 * 1000 * 60 * 60) - timeLeftInCurrentDayPart;
            // Day parts wrap from 5 (20:00-24:00) back to 0.
            indexDayPart = (indexDayPart + 1) % 6;
            while (duration > 0) {
                moneyPerHour = progressType.ranges[indexDayPart];
                score = MathUtils.random(moneyPerHour[0], moneyPerHour[1]);
                progressSum += Math.min(duration, (4 * 1000 * 60 * 60)) / (4 * 1000 * 60 * 60) * score;
                duration -= (4 * 1000 * 60 * 60);
                indexDayPart = (indexDayPart + 1) % 6;
            }
        }
    }

    public void setContest(j contest) {
        this.contest = contest;
    }

    public void setProgressType(int progressTypeIndex, int initProgress, long initPlayTime) {
        setProgressType(progressTypeIndex, initProgress, initPlayTime, MAX_DAYS);
    }

    /**
     * progressTypeIndex must be 0-11; it is kept so fillFields can save it and fromJson restore
     * the same type.
     */
    public void setProgressType(int progressTypeIndex, int initProgress, long initPlayTime, int maxDaysToPlay) {
        this.progressTypeIndex = progressTypeIndex;
        progressType = progressTypes[progressTypeIndex];
        this.initProgress = initProgress;
        this.initPlayTime = initPlayTime;
        this.numOfDaysToPlay = maxDaysToPlay;

    }

    public void setScoreCalculator(ScoreCalculator scoreCalculator) {
        this.scoreCalculator = scoreCalculator;
    }

    public interface ScoreCalculator {
    }

    public static class ProgressType {
        /**
         * Row k is the [min, max] score for day part k, from 0 covering 00:00-04:00 to 5 covering
         * 20:00-24:00.
         */
        public int[][] ranges = new int[6][2];
    }
}
