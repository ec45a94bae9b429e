/*
 * Holds one person record read from JSON, builds a display name of at most 11 characters from it,
 * and writes it back in the same JSON shape. generateName draws its choices from a SeededRandom
 * seeded with the url's hash. FakePerson fills the fields with placeholders, picks a random avatar
 * region and draws names from a randomly seeded generator. PersonCache and the listeners create
 * instances from the cache file, from web responses or as fallbacks.
 */
package avatar;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import physics.Physics;
import app.util.JsonBuilder;
import app.util.SeededRandom;

public class Person implements JsonBuilder.JsonFieldFiller {


    public String url;
    public String firstName;
    public String lastName;
    public String sourceName;
    public String gender;
    public TextureRegion photo;

    /**
     * Reads the keys fillFields writes; photo is not part of the JSON and stays null here.
     */
    public static Person fromJson(JsonValue input) {
        Person person = new Person();
        person.url = input.getString("url");
        person.firstName = input.getString("first_name");
        person.lastName = input.getString("last_name");
        person.gender = input.getString("gender");
        // getChild returns the first field inside "source" and its parent is the "source" object,
        // so this reads source.name. "source" must hold at least one field.
        person.sourceName = input.getChild("source").parent.getString("name");
        return person;
    }

    public String generateName(boolean onlyPrettyNames) {

        int hashCode = this.url.hashCode();
        String firstName = this.firstName;
        String lastName = this.lastName;

        // Seeding with the url's hash ties the sequence of choices to the url.
        SeededRandom random = new SeededRandom();
        random.setSeed(hashCode);

        // The 13-character start forces at least one pass, and the loop repeats until a candidate
        // of 11 characters or fewer is drawn.
        String someName = "ZZZZZZZZZZZZZ";
        while (someName.length() > 11) {
            // With onlyPrettyNames the bound is 3, so only cases 0 to 3 can be drawn and the
            // "Player" form is left out.
            int nextIndex = random.nextIntInclusive(onlyPrettyNames ? 3 : 4);

            switch (nextIndex) {
                case 0:
                    someName = Physics.pickVariant(firstName, random);
                    break;
                case 1:
                    someName = Physics.pickVariant(lastName, random);
                    break;
                case 2:
                    int w = random.nextIntInclusive(4);
                    switch (w) {
                        case 0:
                            someName = (firstName + " " + lastName);
                            break;
                        case 1:
                            someName = (firstName + random.nextIntInclusive(9) + lastName);
                            break;
                        case 2:
                            // Capitalises the last name and may append a number; for example "ann"
                            // and "lee" can give "annLee" or "annLee42". lastName must be
                            // non-empty.
                            someName = (firstName + lastName.substring(0, 1).toUpperCase() + lastName.substring(1, lastName.length()) + (random.nextBoolean() ? "" : random.nextIntRange(0, 999)));
                            break;
                        case 3:
                            someName = random.nextIntRange(0, 999) + firstName + lastName.substring(0, 1).toUpperCase() + lastName.substring(1, lastName.length());
                            break;
                        default:
                            someName = (firstName + " " + lastName).toUpperCase();
                            break;
                    }
                    break;
                case 3:
                    // Resampled until an entry of at most 11 characters appears, so this branch
                    // always ends the outer loop.
                    someName = Physics.NAMES[random.nextIntInclusive(428)];
                    while (someName.length() > 11) {
                        someName = Physics.NAMES[random.nextIntInclusive(428)];
                    }
                    break;
                default:
                    someName = "Player" + random.nextIntRange(100, 999);
                    break;
            }
        }
        return someName;
    }

    public static final class FakePerson extends Person {

        public FakePerson() {
            sourceName = "a";
            lastName = "a";
            firstName = "a";
            url = "a";
            gender = MathUtils.randomBoolean() ? "male" : "female";
            photo = MatchGame.getAtlas("avatars").findRegion(FakeContestant.REGIONS[MathUtils.random(FakeContestant.REGIONS.length - 1)]);
        }

        @Override
        public String generateName(boolean onlyPrettyNames) {
            String someName;
            SeededRandom random = new SeededRandom();
            // Seeded from MathUtils.random, so each call can give a different name;
            // onlyPrettyNames is ignored.
            random.setSeed(MathUtils.random(99999));
            if (!random.nextBoolean()) {
                someName = Physics.NAMES[random.nextIntInclusive(428)];
                while (someName.length() > 11) {
                    someName = Physics.NAMES[random.nextIntInclusive(428)];
                }
            } else {
                someName = "Player" + random.nextIntRange(100, 999);
            }
            return someName;
        }
    }


    @Override
    public final void fillFields(JsonBuilder builder) {
        builder.writeValue(url, "url");
        builder.writeValue(firstName, "first_name");
        builder.writeValue(lastName, "last_name");
        builder.writeValue(gender, "gender");
        builder.writeObject("source", new JsonBuilder.JsonFieldFiller() {
            @Override
            public void fillFields(JsonBuilder builder) {
                builder.writeValue(sourceName, "name");
            }
        });
    }
}
