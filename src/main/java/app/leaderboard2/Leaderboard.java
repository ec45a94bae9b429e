/*
 * Builds a scrolling tournament board from PvpTournamentHandler.standings. While fewer than 1000
 * players are present, placeholder rows fill the highest ranks, and the real players follow down
 * to rank 1. reset lays out every row, collects the actors each row supplies into three layer
 * lists and adds them to a LabelsGroup inside a ScrollPane. setHeight then sizes the pane and
 * scrolls to the local player's row, so reset must run first. Player rows are cached by id and
 * placeholder rows are pooled, and both are kept across resets.
 */
package app.leaderboard2;

import app.contest2.ContestantInfo;
import app.room.PlayerSlot;
import app.room.PvpTournamentHandler;
import app.room.TimedValue;
import app.room.TournamentStandings;
import app.util.JsonBuilder;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Leaderboard extends Group {
    /**
     * A single placeholder contestant backs every waiting row.
     */
    public WaitingContestant waitingContestant = new WaitingContestant();
    public LabelsGroup content;
    public ArrayList<Actor> bottomActors = new ArrayList();
    /**
     * Player rows keyed by player id; each is created the first time its player is seen and reused
     * afterwards, with rank and score updated on every reset.
     */
    public HashMap<Integer, LeaderboardRow> rows = new HashMap();
    /**
     * Waiting rows; the pool only grows, and rows are reused by index on later resets.
     */
    public ArrayList<LeaderboardRow> rowPool = new ArrayList();
    public ScrollPane scrollPane;
    public ArrayList<Actor> topActors = new ArrayList();
    public ArrayList<Actor> middleActors = new ArrayList();

    /**
     * Example: with 3 players, 997 pooled waiting rows take ranks 1000 down to 4 at y 0, 50.6664
     * and so on. Then players.get(2), get(1) and get(0) take ranks 3, 2 and 1, so list index 0
     * ends at the largest y. The three lists are cleared first so that actors from the previous
     * build are not added twice.
     */
    public final void reset() {
        this.topActors.clear();
        this.middleActors.clear();
        this.bottomActors.clear();
        this.content.clearChildren();
        TournamentStandings standings = PvpTournamentHandler.standings;
        ArrayList<PlayerSlot> players = standings.players;
        int count = standings.playersById.size();
        int emptyCount = 1000 - count;
        float rowY = 0.0f;
        float lastContentWidth = 0.0f;
        int rank = 1000;
        if (emptyCount > 0) {
            // Tops the pool up to emptyCount; when fewer places are empty than before, the extra
            // pooled rows simply go unused.
            for (int missing = Math.max(emptyCount - this.rowPool.size(), 0); missing > 0; missing--) {
                this.rowPool.add(new LeaderboardRow(this.waitingContestant, 0));
            }
            int index = 0;
            while (index < emptyCount) {
                LeaderboardRow row = (LeaderboardRow) this.rowPool.get(index);
                row.setRank(rank);
                row.layout(this.topActors, this.middleActors, this.bottomActors, rowY);
                lastContentWidth = row.background.getWidth();
                rowY += 50.6664f;
                index++;
                rank--;
            }
        }
        for (int i = players.size() - 1; i >= 0; i--) {
            PlayerSlot player = (PlayerSlot) players.get(i);
            // The score is the player's "tokens" entry as a float truncated to int, or 0 when
            // there is no such entry.
            TimedValue scoreEntry = player.getEntry("tokens");
            int score = scoreEntry != null ? ((Float) scoreEntry.value).intValue() : 0;
            if (!this.rows.containsKey(player.id)) {
                this.rows.put(player.id, new LeaderboardRow(new EntryContestant(player), score));
            }
            LeaderboardRow row = (LeaderboardRow) this.rows.get(player.id);
            row.setRank(rank);
            row.layout(this.topActors, this.middleActors, this.bottomActors, rowY);
            row.score = score;
            // The score label is refreshed only if the row has one.
            if (row.scoreLabel != null) {
                row.scoreLabel.setText(String.valueOf(score));
                row.scoreLabel.pack();
            }
            lastContentWidth = row.background.getWidth();
            rowY += 50.6664f;
            rank--;
        }
        this.content.clearChildren();
        // In a Group, actors added later draw over earlier ones, so adding one whole list before
        // the next layers each list over the previous one across every row.
        Iterator it = this.topActors.iterator();
        while (it.hasNext()) {
            this.content.addActor((Actor) it.next());
        }
        it = this.middleActors.iterator();
        while (it.hasNext()) {
            this.content.addActor((Actor) it.next());
        }
        it = this.bottomActors.iterator();
        while (it.hasNext()) {
            this.content.addActor((Actor) it.next());
        }
        // rowY has already stepped past the last row, so the content height is the total row
        // stride minus 4. The width comes from the last row laid out.
        this.content.setSize(lastContentWidth, rowY - 4.0f);
        this.scrollPane.setWidth(lastContentWidth);
        // If the pane is already a child, addActor moves it to the end of this group's children.
        addActor(this.scrollPane);
        setWidth(lastContentWidth);
    }

    @Override
    public final void setHeight(float height) {
        this.scrollPane.setHeight(height);
        super.setHeight(height);
        LeaderboardRow myRow = (LeaderboardRow) this.rows.get(Integer.valueOf(PvpTournamentHandler.playerId));
        this.scrollPane.scrollTo(0.0f, myRow.background.getY(), this.scrollPane.getWidth(), this.scrollPane.getHeight());
        this.scrollPane.updateVisualScroll();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public Leaderboard() {
        this.content = new LabelsGroup();
        this.content.setTransform(false);
        addActor(this.scrollPane = new ScrollPane(this.content));
    }

    /**
     * Adapts a standings PlayerSlot to ContestantInfo. The id is the numeric player id as text,
     * name and region come from its info, and fillFields writes nothing.
     */
    public static final class EntryContestant implements ContestantInfo {
        public PlayerSlot data;

        public EntryContestant(PlayerSlot entry) {
            this.data = entry;
        }

        @Override
        public final void fillFields(JsonBuilder format) {
        }

        @Override
        public final String getId() {
            return String.valueOf(this.data.id);
        }

        @Override
        public final String getName() {
            return this.data.info.name;
        }

        @Override
        public final String getRegion() {
            return this.data.info.region;
        }
    }
}
