/*
 * Empty subclass of VictoryStatsPanel; all of its behavior comes from that parent.
 */
package app.victory;

public final class LevelEndPanel extends VictoryStatsPanel {
}
