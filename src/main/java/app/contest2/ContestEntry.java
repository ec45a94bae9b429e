/*
 * Pairs one contestant with its score and writes it as a JSON object holding the contestant under
 * "i" and the score under "s". fromJson rebuilds an entry from such an object by dispatching on
 * the contestant's "c" type name. Entries compare by score so a contest list can be sorted
 * ascending.
 */
package app.contest2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import app.contest3.TimedFakeContestant;
import app.util.JsonBuilder;
import app.util.KeyValuePair;

public final class ContestEntry implements JsonBuilder.JsonFieldFiller, Comparable {
    /**
     * The key holds the score and the value holds the contestant; setScore replaces the key in
     * place.
     */
    public KeyValuePair<Integer, ContestantInfo> scoreAndContestant;

    public final ContestantInfo getContestant() {
        return this.scoreAndContestant.value;
    }

    public final Integer getScore() {
        return this.scoreAndContestant.key;
    }

    @Override
    public final void fillFields(JsonBuilder builder) {
        // The contestant must stay the first field written, because fromJson reads it as the
        // object's first child and not by the name "i".
        builder.writeObject("i", getContestant());
        builder.writeValue(getScore(), "s");
    }

    public ContestEntry(ContestantInfo contestantInfo, Integer score) {
        this.scoreAndContestant = new KeyValuePair<>(score, contestantInfo);
    }

    public static ContestEntry fromJson(JsonValue jsonValue) {
        ContestantInfo result;
        // Any type name that matches none of the branches below becomes a fresh UserContestant,
        // and its other saved fields are not read.
        String name = jsonValue.child.getString("c");
        if (name.equals("FakeContestant")) {
            result = FakeContestant.fromJson(jsonValue.child);
        } else if (name.equals(TimedFakeContestant.class.getSimpleName())) {
            // TimedFakeContestant is rebuilt field by field: the constructor string from "a", the
            // indexes and gender from "b", "d" and "e", and the "j" array copied in order into
            // remainingTimes.
            JsonValue array = jsonValue.child;
            TimedFakeContestant fakeContestant = new TimedFakeContestant(array.getString("a"), 1);
            fakeContestant.nameIndex = array.getInt("b");
            fakeContestant.regionIdx = array.getInt("d");
            fakeContestant.gender = array.getInt("e");
            Array<Long> remainingTimes = new Array<>();
            JsonValue timesJson = array.getChild("j");
            while (timesJson != null) {
                remainingTimes.add(Long.valueOf(timesJson.asLong()));
                timesJson = timesJson.next();
            }
            fakeContestant.remainingTimes = new Long[remainingTimes.size];
            for (int i = 0; i < fakeContestant.remainingTimes.length; i++) {
                fakeContestant.remainingTimes[i] = (Long) remainingTimes.get(i);
            }
            result = fakeContestant;
        } else if (name.equals(ContestEntrant.class.getSimpleName())) {
            result = ContestEntrant.fromJson2(jsonValue.child);
        } else {
            result = new UserContestant();
        }
        return new ContestEntry(result, Integer.valueOf(jsonValue.getInt("s")));
    }

    // Orders entries by ascending score.
    @Override
    public final int compareTo(Object other) {
        ContestEntry otherEntry = (ContestEntry) other;
        // A null argument returns 1, placing this entry after it.
        if (other != null) {
            return ((Integer) scoreAndContestant.key).compareTo((Integer) otherEntry.scoreAndContestant.key);
        }
        return 1;
    }

    public final void setScore(int score) {
        this.scoreAndContestant.key = score;
    }
}
