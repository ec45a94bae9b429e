/*
 * Resets the pulse time of the row held by a leaderboard PulsingRowGroup to zero when that row's
 * reveal has finished.
 */
package com.applovin.impl.a.a;

import com.badlogic.gdx.scenes.scene2d.Group;

import game.leaderboard.LeaderboardPopup;
import game.leaderboard.PulsingRowGroup;

/**
 * The end of the player's row reveal in the leaderboard (kind 2): the row's score pulses once
 * where it has landed.
 */
public final class e implements Runnable {
    public final LeaderboardPopup.RowList list;
    public final Group header;
    public final Group body;
    public final Group footer;
    public final Group row;
    public final int kind;

    public e(LeaderboardPopup.RowList list, Group header, Group body, Group footer, Group row, int kind) {
        this.list = list;
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.row = row;
        this.kind = kind;
    }

    /**
     * row must really be a PulsingRowGroup. Any other Group makes the cast throw
     * ClassCastException before the pulse time is touched.
     */
    @Override
    public final void run() {
        ((PulsingRowGroup) row).row.pulseTime = 0;
    }
}
