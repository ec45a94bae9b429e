/*
 * Runs a seven-day contest with the user and generated rival entrants. start() writes a fresh
 * event id and zeroes the multiplier index in preferences before the base start. initialize() adds
 * the user entry, then builds entrants per progress rule. Each entrant gets an initial progress
 * and a set of busy five-minute slots in a day. These slots are recorded as bits in a Container of
 * FlagWord words. getDayRules maps places 1 to 3 to fixed coin rewards; shieldCount,
 * multiplyValues and attackInProgress are shared with DrasaTroHandler and DrasaTroTab.
 */
package app.drasatro;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import app.bits.FlagWord;
import app.contest2.AbstractContest;
import app.contest2.ContestEntrant;
import app.contest2.ContestEntry;
import app.contest2.RewardTable;
import app.game.Container;
import app.match3.BoardMatcher;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class DrasaTroContest extends AbstractContest {

    /**
     * Prize tables built once in the static block and returned by getDayRules: 500, 250 and 150
     * under "COINS_ID".
     */
    public static RewardTable rewardGold;
    public static RewardTable rewardSilver;
    public static RewardTable rewardBronze;

    static {
        rewardGold = new RewardTable();
        rewardGold.addPoints(500, "COINS_ID");

        rewardSilver = new RewardTable();
        rewardSilver.addPoints(250, "COINS_ID");

        rewardBronze = new RewardTable();
        rewardBronze.addPoints(150, "COINS_ID");
    }

    // values for shield counter
    public int shieldCount = 0;
    // values for multiply
    public int[] multiplyValues = new int[]{1, 2, 4, 6, 10};

    /**
     * Selects which tab asset DrasaTroTab.onFinish shows, and is cleared when the tab starts.
     */
    public boolean attackInProgress = false;

    @Override
    public final void start() {
        // Index 0 makes DrasaTroTab's label read multiplyValues[0], which is "x1". The preferences
        // are flushed before super.start runs.
        MatchGame.getPreferences()
                .putString(DrasaTroHandler.EVENT_ID, UUID.randomUUID().toString())
                .putInteger(DrasaTroHandler.MULTIPLY_INDEX_COUNTER, 0).flush();
        super.start();
    }

    @Override
    public final String getKey() {
        return "DrasaTroContest.json";
    }

    @Override
    public final void initialize() {
        FakeContestant.shufflesTypes();
        int customUserRank = 0;
        // The user entry is added first, with the same rank 0 that every generated entrant also
        // gets.
        entries.add(new ContestEntry(new UserContestant(), customUserRank));
        startTime.set(MatchGame.instance.refreshTimer(500));
        int typeIndex = 0;
        int fakeIndex = 0;

        int typesCount = ContestEntrant.rulesByType.size();
        while (typeIndex < typesCount) {
            ContestEntrant.ProgressRule progressRule = ContestEntrant.rulesByType.get(typeIndex);
            typesCount = progressRule.minRate;
            for (int i = 0; i < typesCount; i++) {
                ContestEntrant fakeContestant = new ContestEntrant(String.valueOf(fakeIndex), fakeIndex);
                long gap = progressRule.gapMs;
                fakeContestant.progressTypeIndex = typeIndex;
                fakeContestant.rule = ContestEntrant.rulesByType.get(typeIndex);
                // gap is in milliseconds, and 300000 ms is one five-minute slot. For example, gap
                // 600000 gives division 2, and a random value of 3.5 gives initProgress 7.
                float division = gap / 300000f;
                float rand = MathUtils.random((float) fakeContestant.rule.minSlots, (float) fakeContestant.rule.maxSlots);
                fakeContestant.initProgress = (int) (rand * division);
                fakeContestant.initPlayTime = gap;
                fakeContestant.numOfDaysToPlay = fakeContestant.rule.periodMultiplier;

                // Each of the maxRate active periods gets an equal share of the play time in
                // slots. For example, playTimeMs 3600000 with maxRate 3 gives 12/3 = 4 slots.
                int activePeriodTotalSlots = (int) (fakeContestant.rule.playTimeMs / 300000 / fakeContestant.rule.maxRate);
                long currentTime = MatchGame.instance.refreshTimer(500).wallTimeMs;
                Date nowDate = new Date(currentTime);
                // Current slot of the day, with the divisor equal to 5 minutes. For example, 14:37
                // is 877 minutes, which is slot 175.
                int nowDateTimeSlot = (nowDate.getHours() * 60 + nowDate.getMinutes()) / (300000 / 1000 / 60);
                // The forbidden window runs from two slots before now to two slots after the gap
                // ends. The cast applies to gap before the division. With now at 175 and gap
                // 600000, the window is 173 to 179.
                int overlapBefore = Math.max(nowDateTimeSlot - 2, 0);
                int overlapAfter = nowDateTimeSlot + (int) gap / 300000 + 2;

                // a day has 288 five-minute slots; active periods are placed on free slots away from the current time
                fakeContestant.activeDays = new Container(12 * 24, 1);
                for (int j = 0; j < fakeContestant.rule.maxRate; j++) {
                    boolean set = false;
                    while (!set) {
                        int startSlot = MathUtils.random(12 * 24 - 1);
                        int endSlot = startSlot + activePeriodTotalSlots - 1;
                        // A candidate period is retried if it reaches the window and either starts
                        // at or before its end, or runs past slot 287. With window 173 to 179 and
                        // 4 slots, start 180 is accepted but start 176 is redrawn.
                        if (endSlot >= overlapBefore) {
                            if (startSlot <= overlapAfter || endSlot >= 12 * 24)
                                continue;
                        }

                        {
                            // Each FlagWord holds 32 slots; for example, slot 100 is bit 4 of word
                            // 3. Any already set bit rejects the candidate.
                            boolean free = true;
                            for (int s = 0; s < activePeriodTotalSlots; s++) {
                                int slot = startSlot + s;
                                int word = slot / 32;
                                if (((FlagWord[]) fakeContestant.activeDays.data)[word].hasFlag(slot - word * 32)) {
                                    free = false;
                                    break;
                                }
                            }
                            if (free) {
                                // Marking the slots makes later periods of the same entrant avoid
                                // them. The while loop exits only after a placement succeeds.
                                for (int s = 0; s < activePeriodTotalSlots; s++) {
                                    int slot = startSlot + s;
                                    int word = slot / 32;
                                    ((FlagWord[]) fakeContestant.activeDays.data)[word].setFlag(slot - word * 32);
                                }

                                set = true;
                            }
                        }
                    }
                }
                // The entrant is linked to this contest before its entry is added to the list.
                fakeContestant.setContest(this);
                entries.add(new ContestEntry(fakeContestant, customUserRank));
                fakeIndex++;
            }
            typeIndex++;
            typesCount = ContestEntrant.rulesByType.size();
        }
        // Runs once, after every entry, including the user's, has been added.
        BoardMatcher.shuffleList(entries);
    }

    @Override
    public final void onPlacementDone() {
    }

    @Override
    public final RewardTable getDayRules(int day) {
        // Days outside 1 to 3 get no reward table and return null.
        switch (day) {
            case 1:
                return rewardGold;
            case 2:
                return rewardSilver;
            case 3:
                return rewardBronze;
        }
        return null;
    }

    @Override
    public final void load(JsonValue json) {
        super.load(json);
    }

    @Override
    public final long getDuration() {
        // A fixed contest length of 604800000 ms.
        return TimeUnit.DAYS.toMillis(7);
    }
}
