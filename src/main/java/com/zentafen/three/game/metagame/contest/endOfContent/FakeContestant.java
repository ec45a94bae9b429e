/*
 * Simulates a contestant whose score rises over real time. The constructor picks a random region,
 * a name from shuffled shared lists by gender, and a random progress type; setProgressType or
 * fromJson then fix the type and starting values. Each call to progress adds either a linear share
 * of an initial progress or random amounts per 4-hour part of the day, and returns the whole
 * units. Fractions stay in progressSum. The contest clock must be set before progress runs.
 * progressTypes is static, so setProgressMultiplier changes it for every instance.
 */
package com.zentafen.three.game.metagame.contest.endOfContent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import app.util.JsonBuilder;

import app.contest2.ContestClock;
import app.contest2.ContestantInfo;

import app.match3.BoardMatcher;

import com.zentafen.three.game.MatchGame;

public class FakeContestant implements ContestantInfo {

    /**
     * Set to the shared DEFAULT at construction and replaceable through setScoreCalculator.
     */
    public ScoreCalculator scoreCalculator;

    public String id;

    /**
     * Index into REGIONS, chosen at random at construction.
     */
    public int regionIdx;
    public int gender;
    /**
     * Value from the shuffled name lists (1 to 191), used to build the translation key in getName.
     */
    public int nameIndex;

    public ContestClock contest;

    /**
     * Together with initPlayTime, initProgress is spread linearly over that many ms of played
     * contest time before the day-part rules apply. Both are reset to 0 once spent.
     */
    public long initPlayTime;
    public int initProgress;
    public int progressTypeIndex;
    public ProgressType progressType;

    /**
     * Caps how much played contest time can still earn progress; see msToPlayByInitDaysToPlay.
     */
    public int numOfDaysToPlay;

    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_GENERAL = 2;
    public static final int MAX_DAYS = 365;
    private static final int NUM_MALES_NAMES = 191;
    private static final int NUM_FEMALES_NAMES = 191;


    /**
     * Each PROGRESS_TYPE_INDEX constant is a position in progressTypes, so these values must
     * follow the array order built in the static block.
     */
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NIGHT = 0;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EVENING = 1;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_MORNING_AND_NIGHT = 7;
    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NOON = 4;

    public static final int PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EARLY_MORNING_AND_AFTER_NOON = 6;

    public static final int PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_AFTER_NOON = 5;

    public static final int PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_NOON = 9;

    public static final int PROGRESS_TYPE_INDEX_NOT_PLAY = 8;


    public static final int PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_EARLY_MORNING = 3;

    public static final int PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_MORNING = 2;
    public static final int PROGRESS_TYPE_INDEX_FAKE_RACER_24_7 = 11;
    public static final int PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_EVENING = 10;
    /**
     * Empty ScoreCalculator given to every new instance.
     */
    public static ScoreCalculator DEFAULT = new ScoreCalculator() {
    };

    private static int[] generalBannedForFakeContestant = {40};

    /**
     * Splits the day into six 4-hour parts by local hour, matching the six rows of
     * ProgressType.ranges; for example 13:30 gives 13 < 16, so part 3.
     */
    public int getIndexDayPart(Date currentTime) {
        if (currentTime.getHours() < 4) {  // Midnight (00:00) to 4 AM
            return 0;
        } else if (currentTime.getHours() < 8) {  // 4 AM to 8 AM
            return 1;
        } else if (currentTime.getHours() < 12) {  // 8 AM to noon
            return 2;
        } else if (currentTime.getHours() < 16) {
            return 3;
        } else if (currentTime.getHours() < 20) { // 4 PM to 8 PM
            return 4;
        } else {
            return 5;
        }
    }

    public ContestClock getContest() {
        return contest;
    }
    /**
     * Marker interface with no methods.
     */
    public interface ScoreCalculator {
    }

    /**
     * Avatar region names for fake contestants, indexed by regionIdx.
     */
    public static final String[] REGIONS = new String[]{
            "ar", "au", "by", "be",
            "bo", "br", "gb", "bg",
            "ca", "cl", "cn", "cz",
            "dk", "eg", "ee", "fi",
            "fr", "de", "gr", "hu",
            "in", "id", "ie", "il",
            "it", "jp", "jo", "kz",
            "lu", "mx", "nl", "nz",
            "no", "ph", "pl", "pt",
            "ro", "ru", "sa", "sg",
            "kr", "es", "se", "ch",
            "th", "tr", "ua", "ae",
            "us", "uz"};


    /**
     * Filled with 0..REGIONS.length-1, and the female and general tables point to the same array,
     * so every gender draws from all regions alike.
     */
    private static int[] malesIdx = new int[REGIONS.length];
    private static int[] femalesIdx;
    private static int[] generalsIdx;

    static {
        for (int i = 0; i < malesIdx.length; i++) {
            malesIdx[i] = i;
        }
        femalesIdx = malesIdx;
        generalsIdx = malesIdx;

        // Each type sets min/max progress for some 4-hour parts. Parts left unset stay 0..0 and
        // add nothing, so type9 never progresses and type11 progresses 44..80 in every part.
        ProgressType type1 = new ProgressType();
        type1.ranges[0][0] = 12;
        type1.ranges[0][1] = 16;
        ProgressType type2 = new ProgressType();
        type2.ranges[5][0] = 8;
        type2.ranges[5][1] = 10;
        ProgressType type3 = new ProgressType();
        type3.ranges[2][0] = 5;
        type3.ranges[2][1] = 10;
        ProgressType type4 = new ProgressType();
        type4.ranges[4][0] = 15;
        type4.ranges[4][1] = 25;
        ProgressType type5 = new ProgressType();
        type5.ranges[1][0] = 5;
        type5.ranges[1][1] = 10;
        ProgressType type6 = new ProgressType();
        type6.ranges[3][0] = 12;
        type6.ranges[3][1] = 15;
        ProgressType type7 = new ProgressType();
        type7.ranges[2][0] = 0;
        type7.ranges[2][1] = 5;
        type7.ranges[0][0] = 7;
        type7.ranges[0][1] = 11;
        ProgressType type8 = new ProgressType();
        type8.ranges[1][0] = 15;
        type8.ranges[1][1] = 20;
        type8.ranges[4][0] = 10;
        type8.ranges[4][1] = 15;
        ProgressType type9 = new ProgressType();
        ProgressType type10 = new ProgressType();
        type10.ranges[3][0] = 0;
        type10.ranges[3][1] = 6;

        ProgressType typeWeek = new ProgressType();
        typeWeek.ranges[5][0] = 25;
        typeWeek.ranges[5][1] = 35;
        ProgressType type11 = new ProgressType();
        for (int i = 0; i < type11.ranges.length; i++)
        {
            type11.ranges[i][0] = 44;
            type11.ranges[i][1] = 80;
        }

        // The order here defines the PROGRESS_TYPE_INDEX values: for example index 5 is type4
        // (parts 16:00-20:00, 15..25) and index 10 is typeWeek (20:00-24:00, 25..35).
        progressTypes = new FakeContestant.ProgressType[]{
                type1,
                type2, type3,
                type5, type6,
                type4, type8,
                type7, type9,
                type10, typeWeek, type11};

        masterTypes = new int[]{PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_AFTER_NOON, PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_EVENING, PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EARLY_MORNING_AND_AFTER_NOON};
        allmostMasterTypes = new int[]{PROGRESS_TYPE_INDEX_STRONG_PLAY_AT_AFTER_NOON};
        strongTypes = new int[]{PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NIGHT,
                PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_NOON,
                PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_MORNING_AND_NIGHT};
        weekTypes = new int[]{PROGRESS_TYPE_INDEX_MEDIUM_PLAY_AT_EVENING,
                PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_NOON,
                PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_MORNING,
                PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_EARLY_MORNING,
                PROGRESS_TYPE_INDEX_WEEK_PLAY_AT_NOON};

        // Name numbers run from 1 to 191 and are shuffled once at class load, so each run hands
        // out names in a new order.
        maleNames = new Integer[NUM_MALES_NAMES];
        femaleNames = new Integer[NUM_FEMALES_NAMES];

        for (int i = 1; i <= NUM_MALES_NAMES; i++)
            FakeContestant.maleNames[i - 1] = i;
        for (int i = 1; i <= NUM_FEMALES_NAMES; i++)
            FakeContestant.femaleNames[i - 1] = i;

        BoardMatcher.shuffleArray(FakeContestant.maleNames);
        BoardMatcher.shuffleArray(FakeContestant.femaleNames);
    }


    public FakeContestant(String id, int index) {
        this(id, GENDER_GENERAL, index);
    }


    private static boolean isBannedGeneralAvatar(int i) {
        for(int j : generalBannedForFakeContestant){
            if(REGIONS[i].equals("avatar_" + j + "_general")){
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the region at random and the name by index modulo the list length; index 200 maps to
     * slot 200 % 191 = 9. The general gender is resolved here to male or female by a coin flip.
     */
    public FakeContestant(String id, int gender, int index) {
        this.id = id;
        this.gender = gender;

        switch (gender) {
            case GENDER_FEMALE:
                regionIdx = femalesIdx[MathUtils.random(0, femalesIdx.length - 1)];
                nameIndex = femaleNames[(index % femaleNames.length)];
                break;
            case GENDER_MALE:
                regionIdx = malesIdx[MathUtils.random(0, malesIdx.length - 1)];
                nameIndex = maleNames[(index % maleNames.length)];
                break;

            default:
                regionIdx = generalsIdx[MathUtils.random(0, generalsIdx.length - 1)];
                if (MathUtils.randomBoolean()) {
                    this.gender = GENDER_MALE;
                    nameIndex = maleNames[(index % maleNames.length)];
                } else {
                    this.gender = GENDER_FEMALE;
                    nameIndex = femaleNames[(index % femaleNames.length)];
                }
        }

        // MathUtils.random(int) is inclusive, so any of the progressTypes can be picked;
        // setProgressType or fromJson may replace it later.
        progressType = progressTypes[MathUtils.random(progressTypes.length-1)];
        scoreCalculator = DEFAULT;
    }

    public void setProgressType(int progressTypeIndex, int initProgress, long initPlayTime)
    {
        setProgressType(progressTypeIndex, initProgress, initPlayTime, 365);

    }


    /**
     * progressTypeIndex must lie within progressTypes (0..11), or the array lookup throws.
     */
    public void setProgressType(int progressTypeIndex, int initProgress, long initPlayTime, int numOfDaysToPlay)
    {
        this.progressTypeIndex = progressTypeIndex;
        this.progressType = progressTypes[progressTypeIndex];
        this.initProgress = initProgress;
        this.initPlayTime = initPlayTime;
        this.numOfDaysToPlay = numOfDaysToPlay;
    }

    public void setScoreCalculator(ScoreCalculator scoreCalculator) {
        this.scoreCalculator = scoreCalculator;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Every gender other than male, including an unresolved general, uses the female name keys.
     */
    @Override
    public String getName() {
        if (this.gender != GENDER_MALE) {

            String nameKey = "contestant_female_name_" + String.valueOf(nameIndex);
            return MatchGame.translate(nameKey);
        } else {

            String nameKey = "contestant_male_name_" + String.valueOf(nameIndex);
            return MatchGame.translate(nameKey);

        }
    }


    @Override
    public String getRegion() {
        return REGIONS[regionIdx];
    }

    /**
     * Single-letter keys that fromJson reads back; "c" tags the entry type and has no matching
     * field.
     */
    @Override
    public void fillFields(JsonBuilder builder) {
        builder.writeValue("FakeContestant","c");
        builder.writeValue(id,"a");
        builder.writeValue(nameIndex,"b");
        builder.writeValue(regionIdx,"d");
        builder.writeValue(gender,"e");
        builder.writeValue(initPlayTime,"f");
        builder.writeValue(initProgress,"g");
        builder.writeValue(progressTypeIndex,"h");
        builder.writeValue(numOfDaysToPlay,"i");
    }
    /**
     * The constructor's random region, gender and progress type are all overwritten by the stored
     * values. The scoreCalculator stays DEFAULT and the contest is not restored, so setContest is
     * needed before progress.
     */
    public static FakeContestant fromJson(JsonValue jsonValue)
    {

        String id = jsonValue.getString("a");
        FakeContestant fakeContestant = new FakeContestant(id, 1);
        fakeContestant.nameIndex = jsonValue.getInt("b");
        fakeContestant.regionIdx = jsonValue.getInt("d");
        fakeContestant.gender = jsonValue.getInt("e");
        fakeContestant.initPlayTime = jsonValue.getLong("f");
        fakeContestant.initProgress = jsonValue.getInt("g");
        fakeContestant.progressTypeIndex = jsonValue.getInt("h");
        fakeContestant.progressType = progressTypes[fakeContestant.progressTypeIndex];
        fakeContestant.numOfDaysToPlay = jsonValue.getInt("i");
        return fakeContestant;

    }
    public void setContest(ContestClock contest)
    {
        this.contest = contest;
    }

    public static ProgressType[] progressTypes;
    public static int[] masterTypes;
    public static int[] strongTypes;
    public static int[] allmostMasterTypes;
    public static int[] weekTypes;

    private static Integer[] femaleNames;
    private static Integer[] maleNames;
    public static final int NUM_OF_MALE_REGIONS = 19;

    public static final int NUM_OF_FEMALE_REGIONS = 23;
    public static final int NUM_OF_GENERAL_REGIONS = 42;

    /**
     * Row i holds the inclusive progress range for day part i, as numbered by getIndexDayPart.
     */
    public static final class ProgressType {
        public int[][] ranges = new int[6][2]; // min and max (inclusive) progress for each of the six 4-hour parts of a day

    }


    /**
     * Reshuffles both shared name lists, changing which name later constructor calls get for the
     * same index.
     */
    public static void shufflesTypes() {
        BoardMatcher.shuffleArray(FakeContestant.maleNames);
        BoardMatcher.shuffleArray(FakeContestant.femaleNames);
    }


    // Prints the bot name lists as translation entries
    public static void main(String[] args) throws IOException {
        Path srcFemale = new File("android/assets/bot_names/females.csv").toPath();
        Path srcMale = new File("android/assets/bot_names/males.csv").toPath();

        int i = 1;



        Charset UTF_8 = StandardCharsets.UTF_8;
        List<String> females = Files.readAllLines(srcFemale, UTF_8);
        List<String> males = Files.readAllLines(srcMale);

        for (String female : males) {
            String s = "contestant_male_name_" + i + "=" + female;
            System.out.println(s);
            i++;

        }

        i = 1;
        for (String female : females) {
            String s = "contestant_female_name_" + i + "=" + female;
            System.out.println(s);
            i++;
        }

        System.out.println("\n\n\ndone!");
    }

    /**
     * Scales every bound of the shared progress types in place. The compound assignment truncates
     * to int, so 0.5 on 15..25 gives 7..12. Repeated calls compound, and all instances see the
     * change.
     */
    public static void setProgressMultiplier(double percent)
    {

        for (int progressTypeIndex = 0; progressTypeIndex < progressTypes.length; progressTypeIndex++)
        {
            FakeContestant.ProgressType progressType = progressTypes[progressTypeIndex];
            for (int rangeIndex = 0; rangeIndex < progressType.ranges.length; rangeIndex++)
            {
                int[] range = progressType.ranges[rangeIndex];
                for (int valueIndex = 0; valueIndex < range.length; valueIndex++){

                    progressType.ranges[rangeIndex][valueIndex] *= percent;
                }
            }
        }

    }

    /**
     * Played time still allowed before the numOfDaysToPlay limit, or 0 once it is reached; 365
     * days is 31,536,000,000 ms.
     */
    public double msToPlayByInitDaysToPlay()
    {
        double realPlayedTime = contest.getPlayedTime();
        double totalTime = numOfDaysToPlay * 24L * 60 * 60 * 1000;
        if (realPlayedTime >= totalTime) return 0;
        return totalTime - realPlayedTime;
    }

    /**
     * Initial progress is consumed first, and the day-part rules apply once initProgress is 0.
     * Only the whole part of progressSum is returned and the fraction is kept, so 2.7 returns 2
     * and leaves 0.7. A negative sum is reset to 0.
     */
    public int progress(Date currentTime, double deltaTime)
    {
        if (initProgress > 0)
        {
            progressInit(currentTime, deltaTime);
        }
        else
        {
            int indexDayPart = getIndexDayPart(currentTime);
            double timeLeftInCurrentDayPart = calculateTimeLeftInCurrentDayPart(currentTime);
            double currentPartDuration = 60 * 60 * 1000 * 4;
            // This is the time already spent in the current day part, so progressByProgressType
            // starts counting from the present moment.
            double elapsedTimeFromLastCheck = currentPartDuration - timeLeftInCurrentDayPart;
            progressByProgressType(deltaTime, elapsedTimeFromLastCheck, indexDayPart);
        }
        int actionPerSecondProgress = (int)progressSum;
        if (progressSum < 0 || actionPerSecondProgress < 0)
        {
            actionPerSecondProgress = 0;
            progressSum = 0;
        }

        progressSum = progressSum - actionPerSecondProgress;
        return actionPerSecondProgress;
    }

    /**
     * Walks deltaTime across day parts. Each part draws a random amount from its range and adds it
     * scaled by the share of the 4-hour part covered. For example, 1 h inside a 12..16 part
     * drawing 14 adds 14 * 0.25 = 3.5. The first step is limited to what is left of the starting
     * part, and later steps wrap from part 5 to part 0.
     */
    public void progressByProgressType(double deltaTime, double elapsedTimeFromLastCheck, int indexDayPart)
    {
        // Stops earning once the played time reaches numOfDaysToPlay days.
        deltaTime = Math.min(deltaTime, msToPlayByInitDaysToPlay());
        if (deltaTime <= 0) return;
        double currentPartDuration = 60 * 60 * 1000 * 4;
        int progress = MathUtils.random(progressType.ranges[indexDayPart][0], progressType.ranges[indexDayPart][1]);
        double timeLeftInCurrentDayPart = currentPartDuration - elapsedTimeFromLastCheck;
        double minDelta = Math.min(deltaTime, timeLeftInCurrentDayPart);
        progressSum = progressSum + progress * ((double)minDelta / (double)currentPartDuration);
        // Subtracting the full time left can make deltaTime negative when the delta ended inside
        // the first part, which skips the loop.
        deltaTime -= timeLeftInCurrentDayPart;
        indexDayPart = (indexDayPart + 1) % 6;
        while (deltaTime > 0)
        {
            progress = MathUtils.random(progressType.ranges[indexDayPart][0], progressType.ranges[indexDayPart][1]);
            minDelta = Math.min(deltaTime, currentPartDuration);
            progressSum = progressSum + progress * ((double)minDelta / (double)currentPartDuration);

            deltaTime -= currentPartDuration;
            indexDayPart = (indexDayPart + 1) % 6;
        }
    }

    /**
     * While the delta fits in the remaining init time, it adds the linear share earned between
     * realPlayedTime and elapsedTime, with both points truncated to int. For example, initProgress
     * 100 over 10,000 ms, played 4,000 and elapsed 6,000 gives 60 - 40 = 20. Otherwise it adds all
     * the remaining init progress and hands the rest of the delta to the day-part rules.
     */
    public void progressInit(Date currentTime, double deltaTime)
    {
        double elapsedTime = contest.getElapsedTime();
        double realPlayedTime = contest.getPlayedTime();
        if (deltaTime <= initPlayTime - realPlayedTime)
        {

            progressSum = progressSum + ((int) ((double) Math.min(elapsedTime, initPlayTime) / (double) initPlayTime * (double) initProgress) - (int) ((double) realPlayedTime / (double) initPlayTime * (double) initProgress));
            if (deltaTime == initPlayTime - realPlayedTime)
            {
                initPlayTime = 0;
                initProgress = 0;
            }
        }
        else
        {
            progressSum = progressSum + ((double) initProgress - (double) realPlayedTime / (double) initPlayTime * (double) (int) (double) initProgress);


            int indexDayPart = getIndexDayPart(currentTime);
            double timeLeftInCurrentDayPart = calculateTimeLeftInCurrentDayPart(currentTime);
            double remainingInitTime = (double) initPlayTime - realPlayedTime;
            // The init period ends inside the current day part, so the day-part rules resume at
            // that point of the same part.
            if (timeLeftInCurrentDayPart > remainingInitTime)
            {
                deltaTime -= remainingInitTime;
                double elapsedTimeFromLastCheck = 60 * 60 * 1000 * 4 - (timeLeftInCurrentDayPart - remainingInitTime);
                progressByProgressType(deltaTime, elapsedTimeFromLastCheck, indexDayPart);
            }
            else if (timeLeftInCurrentDayPart < remainingInitTime)
            {
                deltaTime -= remainingInitTime;
                double elapsedTimeFromLastCheck = remainingInitTime - timeLeftInCurrentDayPart;
                indexDayPart = (indexDayPart + 1) % 6;
                progressByProgressType(deltaTime, elapsedTimeFromLastCheck, indexDayPart);
            }
            initPlayTime = 0;
            initProgress = 0;
        }
    }
        /**
         * Milliseconds until the next 4-hour boundary. At 13:30:00, 1 h 30 min have passed in the
         * part, so 14,400,000 - 5,400,000 = 9,000,000.
         */
        public double calculateTimeLeftInCurrentDayPart(Date currentTime) {
            // Calculate the number of milliseconds that have passed in the current day part
            double millisecondsInCurrentPart = (currentTime.getHours() % 4) * 60 * 60 * 1000 + currentTime.getMinutes() * 60 * 1000 + currentTime.getSeconds() * 1000;

            // Calculate the total milliseconds in a day part (4 hours)
            double totalMillisecondsInDayPart = 4 * 60 * 60 * 1000;

            // Return the time left in the current day part
            return totalMillisecondsInDayPart - millisecondsInCurrentPart;
        }
        /**
         * Progress accumulated but not yet returned by progress; it keeps the fractional remainder
         * between calls.
         */
        public double progressSum;


}
