/*
 * Timed marathon contest in which the user races four fake contestants whose targets are rolled
 * from the variant. initialize fills entries with the user plus four FakeContestants, shuffles
 * them and clears a test counter preference. toJson and load keep the variant under key "c" so
 * that it survives reloads. The contest counts as finished when the base class says so, or when
 * more than two hours have passed on the running marathon's reset timer. That timer is measured by
 * MarathonContestPopup.elapsedMillis, which reads MarathonHandler.contest rather than this
 * instance.
 */
package marathon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import app.input.TimeSignature;

import app.util.JsonBuilder;

import app.match3.BoardMatcher;

import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.RewardTable;

public final class MarathonContest extends AbstractContest {
    /**
     * Shared by all instances: each of the five booster ids is added with one point, and it is
     * returned only for day 1.
     */
    public static RewardTable boosterTypes;

    /**
     * 0 selects the smaller per-step roll range; any other value selects the larger one.
     */
    public int variant;

    static {
        boosterTypes = new RewardTable();
        boosterTypes.addPoints(1, "ROCKET_ID");
        boosterTypes.addPoints(1, "HAMMER_ID");
        boosterTypes.addPoints(1, "ARROW_ID");
        boosterTypes.addPoints(1, "SHUFFLE_ID");
        boosterTypes.addPoints(1, "HYPER_ID");
    }

    public int progress = 0;

    public MarathonContest(int variant) {
        this.variant = variant;
    }

    public MarathonContest() {
    }

    @Override
    public final String getKey() {
        return "MarathonContest.json";
    }

    @Override
    public final RewardTable getDayRules(int day) {
        if (day == 1) {
            return boosterTypes;
        }
        return null;
    }

    @Override
    public final void onPlacementDone() {
    }

    @Override
    public final long getDuration() {
        // One hour in milliseconds.
        return 3600000L;
    }

    @Override
    public final boolean isFinished() {
        if (super.isFinished()) {
            return true;
        }
        // also finished once more than two hours have elapsed
        if (MarathonContestPopup.elapsedMillis(MatchGame.instance.refreshTimer(500L)) > 7200000L) {
            return true;
        }
        return false;
    }

    @Override
    public final void initialize() {
        FakeContestant.shufflesTypes();
        entries.add(new ContestEntry(new UserContestant(), 0));
        int index = 0;
        TimeSignature timer = MatchGame.instance.refreshTimer(500L);
        long time = MarathonContestPopup.elapsedMillis(timer);

        // Targets scale with the rolled count: with variant 0, a count of 10 sums ten draws of 32
        // to 43, giving 320 to 430. The last contestant can draw a count of 0 and so a target of
        // 0.
        int cont1 = roll(MathUtils.random(10, 13));
        int cont2 = roll(MathUtils.random(2, 7));
        int cont3 = roll(MathUtils.random(2, 7));
        int cont4 = roll(MathUtils.random(0, 2));

        FakeContestant tmpCont;
        // The post-increment gives each contestant the same number as string and int, from 0
        // through 3.
        tmpCont = new FakeContestant(String.valueOf(index), index++);
        tmpCont.setProgressType(8, cont1, time);
        tmpCont.setContest(this);
        entries.add(new ContestEntry(tmpCont, 0));
        tmpCont = new FakeContestant(String.valueOf(index), index++);
        tmpCont.setProgressType(8, cont2, time);
        tmpCont.setContest(this);
        entries.add(new ContestEntry(tmpCont, 0));
        tmpCont = new FakeContestant(String.valueOf(index), index++);
        tmpCont.setProgressType(8, cont3, time);
        tmpCont.setContest(this);
        entries.add(new ContestEntry(tmpCont, 0));
        tmpCont = new FakeContestant(String.valueOf(index), index++);
        tmpCont.setProgressType(8, cont4, time);
        tmpCont.setContest(this);
        entries.add(new ContestEntry(tmpCont, 0));
        // The user entry was added first, so shuffling afterwards gives it a random position among
        // the five.
        BoardMatcher.shuffleList(entries);

        MatchGame.getPreferences().remove("MarathonContest_TEST_COLLECT_COUNTER");
    }

    public final int roll(int cnt) {
        int total = 0;
        for (int i = 0; i < cnt; i++) {
            // Each step adds 32 to 43 for variant 0 and 64 to 75 otherwise, both bounds inclusive;
            // a cnt of 0 returns 0.
            total += variant == 0 ? MathUtils.random(32, 43) : MathUtils.random(64, 75);
        }

        return total;
    }

    @Override
    public final void start() {
        super.start();
    }

    @Override
    public final JsonBuilder toJson() {
        JsonBuilder json = super.toJson();
        json.writeValue(variant, "c");
        return json;
    }

    @Override
    public final void load(JsonValue value) {
        super.load(value);
        // This key must match the one written in toJson; libGDX getInt by name throws if the child
        // is missing.
        variant = value.getInt("c");
    }

}
