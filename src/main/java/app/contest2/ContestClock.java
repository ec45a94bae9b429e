/*
 * Gives a contest's per-day reward table and its elapsed and played time.
 */
package app.contest2;

public interface ContestClock
{
    public RewardTable getDayRules(int day);
    public long getElapsedTime();
    public long getPlayedTime();
}
