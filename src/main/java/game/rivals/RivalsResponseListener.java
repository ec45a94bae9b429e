/*
 * Parses the rival level records returned by the rivals request into RivalManager's levels list,
 * and reports the outcome in the request's state field: 1 after parsing, and 2 on a non-200
 * status, failure or cancellation. The first child of the JSON root is taken as the first record,
 * and its siblings are walked with next.
 */
package game.rivals;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public final class RivalsResponseListener implements Net.HttpResponseListener {
        public final RivalManager.RivalsRequest state;

        public RivalsResponseListener(RivalManager.RivalsRequest request) {
            this.state = request;
        }

        @Override
        public final void handleHttpResponse(Net.HttpResponse response) {
            if (response.getStatus().getStatusCode() == 200) {
                String data = response.getResultAsString();
                // If the root has no first child, levels is null and the loop adds nothing, yet
                // state still becomes 1.
                JsonValue levels = (new JsonReader()).parse(data).get(0);
                // Existing records are cleared first, so a successful response replaces them
                // entirely.
                RivalManager.getInstance().levels.clear();

                while(levels != null) {
                    LevelRecord route = new LevelRecord();
                    // The level and difficulty fields are read but their values are not kept.
                    levels.getInt("level");
                    route.time = levels.getInt("time");
                    route.moves = levels.getInt("moves");
                    levels.getInt("difficulty");
                    // The road field holds the moves separated by "#".
                    String[] moves = levels.getString("road").split("#");
                    route.routes = new Array<>();

                    // Each move is "count&v&v&v..." with three values per entry
                    for(int i = 0; i < moves.length; ++i) {
                        Move move = new Move();
                        String[] parts = moves[i].split("&");
                        // parts[0] is the entry count; e.g. "2&1&3&5&2&0&4" gives two entries,
                        // [1,3,5] and [2,0,4].
                        move.count = Integer.valueOf(parts[0]);
                        int index = 1;
                        // count must be at most four, because Move.rows holds four entries, and
                        // the string must supply three values per entry.
                        for(int row = 0; row < move.count; ++row) {
                            for(int col = 0; col < 3; ++col) {
                                move.rows[row][col] = Integer.valueOf(parts[index]);
                                ++index;
                            }
                        }
                        route.routes.add(move);
                    }

                    RivalManager.getInstance().levels.add(route);
                    levels = levels.next();
                }

                this.state.state = 1;
            } else {
                this.failed(null);
            }

        }

        @Override
        public final void failed(Throwable throwable) {
            this.state.state = 2;
        }

        @Override
        public final void cancelled() {
            this.failed(null);
        }
    }
