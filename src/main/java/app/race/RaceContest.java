/*
 * Runs a five-entry race in which the computer-driven entries gain points as time passes.
 * initialize builds the entries from recorded rival tracks when the remote flag
 * "race_is_against_ghost" is on and enough records exist for the current level; otherwise it
 * builds simulated rivals. Each refresh turns the time since startTime into progress, then
 * re-sorts the entries and saves. State persists to the local file RaceContestData.json, with
 * startLevel written under the extra key "c" by toJson and read back by load.
 */
package app.race;

import app.bridge.RemoteConfig;
import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.RewardTable;
import app.contest3.ContestSaveData;
import app.contest3.TimedFakeContestant;
import app.input.TimeSignature;
import app.match3.BoardMatcher;
import app.util.JsonBuilder;
import app.util.PooledBundle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Race of five: the user plus either one full ghost and three partial rivals, or simulated
 * entries. The first to 15 points finishes it, and only first place earns 100 coins.
 */
public final class RaceContest extends AbstractContest {
    public static RewardTable coinsReward = new RewardTable("COINS_ID", 100);
    /**
     * The level at the moment the contest is created; load replaces it with the saved value.
     */
    public int startLevel = MatchGame.getGameData().currentLevel;
    /** True while RaceContestManager.show has the standings popup open. */
    public boolean showing;

    /**
     * Returns null when the save file is absent or when reading or parsing throws. Base fields
     * come from load(JsonValue) before "c" restores startLevel.
     */
    public static RaceContest load() {
        try {
            if (Gdx.files.local("RaceContestData.json").exists()) {
                String json = Gdx.files.local("RaceContestData.json").readString();
                RaceContest contest = new RaceContest();
                JsonValue value = new JsonReader().parse(json);
                contest.load(value);
                contest.startLevel = value.getInt("c");
                return contest;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final RewardTable getDayRules(int place) {
        if (place != 1) {
            return null;
        }
        return coinsReward;
    }

    @Override
    public final boolean isFinished() {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getScore().intValue() >= 15) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void refresh() {
        if (!isFinished()) {
            TimeSignature now = MatchGame.instance.refreshTimer(500L);
            addProgress(TimeSignature.compareTicks(startTime, now));
            startTime = now;
        }
        Collections.sort(entries);
        saveInBackground();
    }

    @Override
    public final void start() {
        super.start();
    }

    @Override
    public final JsonBuilder toJson() {
        JsonBuilder json = super.toJson();
        json.writeValue(startLevel, "c");
        return json;
    }

    @Override
    public final void initialize() {
        if ((Boolean) RemoteConfig.get(Boolean.FALSE, "race_is_against_ghost")) {
            long[][] times = null;
            HashMap<Integer, ContestSaveData> progressByLevel;
            // Recorded rival progress: per level, a list of tracks of step values
            try {
                InputStream stream = Gdx.files.internal("rivalsProgress.data").read();
                DataInputStream in = new DataInputStream(stream);
                progressByLevel = new HashMap<>();
                // File layout: an int level count, then for each level an int version used as the
                // map key, an int track count, and for each track an int step count followed by
                // that many shorts.
                int levelCount = in.readInt();
                for (int i = 0; i < levelCount; i++) {
                    ContestSaveData progress = new ContestSaveData();
                    progress.version = in.readInt();
                    int trackCount = in.readInt();
                    progress.records = new ArrayList<>();
                    for (int t = 0; t < trackCount; t++) {
                        int stepCount = in.readInt();
                        progress.records.add(new short[stepCount]);
                        for (int s = 0; s < stepCount; s++) {
                            progress.records.get(t)[s] = in.readShort();
                        }
                    }
                    progressByLevel.put(progress.version, progress);
                }
                in.close();
            } catch (Throwable e) {
                progressByLevel = null;
            }
            if (ContestSaveData.hasEnoughRecords(progressByLevel, MatchGame.getGameData().currentLevel)) {
                int level = MatchGame.getGameData().currentLevel;
                boolean hasLevel = ContestSaveData.hasEnoughRecords(progressByLevel, level);
                int id = 1;
                if (hasLevel) {
                    ContestSaveData progress = progressByLevel.get(level);
                    // Four tracks of 15 steps are copied, each step multiplied by 30000. The start
                    // index is random in 0..3 and each pass adds r before wrapping, so start 2
                    // yields tracks 2, 3, 1, 0. Every start uses all four tracks exactly once.
                    times = new long[4][15];
                    int random = MathUtils.random(0, times.length - 1);
                    for (int r = 0; r < 4; r++) {
                        random = (random + r) % times.length;
                        for (int s = 0; s < 15; s++) {
                            times[r][s] = progress.records.get(random)[s] * 30000L;
                        }
                    }
                }
                entries.add(new ContestEntry(new UserContestant(), Integer.valueOf(0)));
                // The ghost, id 0, gets the whole first track. The three rivals, ids 1 to 3, take
                // tracks 1 to 3 cut to a random length from 0 to 15 steps.
                TimedFakeContestant ghost = new TimedFakeContestant(String.valueOf(0), 0);
                long[] track = times[0];
                int length = track.length;
                ghost.remainingTimes = new Long[length];
                for (int s = 0; s < length; s++) {
                    ghost.remainingTimes[s] = track[s];
                }
                ghost.setContest(this);
                entries.add(new ContestEntry(ghost, Integer.valueOf(0)));
                for (int n = 0; n < 3; n++) {
                    TimedFakeContestant rival = new TimedFakeContestant(String.valueOf(id), id);
                    long[] rivalTrack = times[id];
                    int stepCount = MathUtils.random(0, 15);
                    rival.remainingTimes = new Long[stepCount];
                    for (int s = 0; s < stepCount; s++) {
                        rival.remainingTimes[s] = rivalTrack[s];
                    }
                    rival.setContest(this);
                    entries.add(new ContestEntry(rival, Integer.valueOf(0)));
                    id++;
                }
                // Shuffling puts the user at a random position in the list.
                BoardMatcher.shuffleList(entries);
            } else {
                createFakeContestants();
            }
        } else {
            createFakeContestants();
        }
    }

    @Override
    public final void onPlacementDone() {
        PooledBundle bundle = new PooledBundle();
        bundle.put("pos", new StringBuilder("").append(getRank()).toString());
        bundle.put("score", "" + getLocalContestant().getScore());
        MatchGame.instance.trackEventWithParams("race_contest_end", bundle);
    }

    @Override
    public final void addProgress(long elapsed) {
        Date date = new Date(startTime.wallTimeMs);
        Iterator<ContestEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            ContestEntry entry = iterator.next();
            if (!FakeContestant.class.isAssignableFrom(entry.getContestant().getClass())) {
                continue;
            }
            int progress = ((FakeContestant) entry.getContestant()).progress(date, elapsed);
            entry.setScore(entry.getScore().intValue() + progress);
            if (entry.getScore().intValue() >= 15) {
                entry.setScore(15);
                break;
            }
        }
    }

    public final void createFakeContestants() {
        // Fallback setup: the user, a rival with id 0 and three more with ids 1 to 3. All start at
        // zero and share one race time.
        FakeContestant.shufflesTypes();
        Integer zero;
        entries.add(new ContestEntry(new UserContestant(), zero = Integer.valueOf(0)));
        FakeContestant contestant = new FakeContestant(String.valueOf(0), 0);
        int baseTime = (Integer) RemoteConfig.get(95, "race_base_time");
        // The race time is a base plus a random offset, both read as minutes and multiplied by
        // 60000. With the defaults 95 and -4..4, the total falls between 91 and 99 minutes; for
        // example, an offset of 3 gives 98 * 60000 = 5,880,000.
        long raceTime = MathUtils.random(((Integer) RemoteConfig.get(Integer.valueOf(-4), "race_rand_min_time")).intValue(),
                ((Integer) RemoteConfig.get(Integer.valueOf(4), "race_rand_max_time")).intValue()) * 60000
                + baseTime * 60000;
        contestant.setProgressType(8, 16, raceTime, 2);
        contestant.setContest(this);
        entries.add(new ContestEntry(contestant, zero));
        int id = 1;
        for (int n = 0; n < 3; n++) {
            FakeContestant rival = new FakeContestant(String.valueOf(id), id);
            // Each rival gets its own random second argument from 0 to 14, unlike the fixed 16
            // given to id 0.
            rival.setProgressType(11, MathUtils.random(0, 14), raceTime, 2);
            rival.setContest(this);
            entries.add(new ContestEntry(rival, zero));
            id++;
        }
        BoardMatcher.shuffleList(entries);
    }

    @Override
    public final String getKey() {
        return "RaceContestData.json";
    }

    @Override
    public final long getDuration() {
        return 18000000L;
    }
}
