/*
 * Holds compiled name patterns; the array starts empty and loaded stays false until it is filled.
 */
package app.chat;

import java.util.regex.Pattern;

/**
 * The patterns of words a player name may not hold; Creature kind 4 loads them from
 * badWords/patternsBadWords.json.
 */
public final class BadWordFilter {
    public Pattern[] patterns = new Pattern[0];
    public boolean loaded;
}
