/*
 * Runs two room clients against a RoomServer on a LocalServer. Both room host names are mapped to
 * that server through HostMap and HostMappedNet. signIn sends the same sign-in request
 * MatchmakingScreen does and waits until RoomSetupListener moves the client to state 4. The test
 * then steps each client with update(...) calls, sets a progress field to post, and waits for the
 * expected state after each step. Finally it reads both players' progress from Ann's player map.
 */
package app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;

import app.util.JsonBuilder;
import localserver.HostMap;
import localserver.HostMappedNet;
import localserver.LocalServer;
import localserver.RoomServer;

/** Two players sign in to one PvP room on the room stand-in and see each other's progress. */
public class RoomMatchTest {
    /**
     * Built in the constructor; JUnit 4 makes a new instance for every test method, so each test
     * gets its own server, which stop() closes.
     */
    private final LocalServer server;

    public RoomMatchTest() throws IOException {
        server = new LocalServer();
        server.handle("/rooms/", new RoomServer());
        // Sign-in goes to server.studio.example and room updates to server.rooms.example; both
        // resolve to the same local server.
        HostMap.map("server.studio.example", server.base());
        HostMap.map("server.rooms.example", server.base());
        Gdx.net = new HostMappedNet();
    }

    @After
    public void stop() {
        server.stop();
        HostMap.clear();
    }

    @Test
    public void playersSignInAndExchangeProgress() throws Exception {
        RoomParams pvp = new RoomParams("planet_casino_pvp_multiplayer_v=3.0.2.pvp", true, 0, 2, 2400000, 30000);
        RoomClient ann = signIn(pvp, "Ann");
        RoomClient bob = signIn(pvp, "Bob");
        // Both clients signed in with the same RoomParams end up in one room.
        assertEquals(ann.roomId, bob.roomId);

        // Both poll the room until it starts, then post their progress.
        ann.updateParams = progress(3);
        bob.updateParams = progress(5);
        // Each client is stepped in turn: update(0f) and a wait for state 5, then update(0.1f) and
        // update(0f) and a wait for state 6. Ann is stepped first, so her post goes out before Bob
        // has posted anything.
        for (RoomClient client : new RoomClient[] {ann, bob}) {
            client.update(0f);
            waitFor(client, 5);
            client.update(0.1f);
            client.update(0f);
            waitFor(client, 6);
        }
        // Ann posts again and now gets Bob's progress back.
        ann.update(0f);
        waitFor(ann, 6);

        assertEquals(2, ann.players.size());
        // Progress values come back as Float entries keyed by playerId; Ann sees both her own 3
        // and Bob's 5.
        assertEquals(5f, (Float) ann.players.get(bob.playerId).getEntry("progress").value, 0f);
        assertEquals(3f, (Float) ann.players.get(ann.playerId).getEntry("progress").value, 0f);
        assertEquals("Bob", ann.players.get(bob.playerId).info.name);
    }

    /** The sign-in request MatchmakingScreen sends, answered through RoomSetupListener. */
    private RoomClient signIn(RoomParams params, String name) throws InterruptedException {
        RoomClient client = new RoomClient(params);
        Net.HttpRequest request = new Net.HttpRequest("POST");
        request.setUrl("https://server.studio.example/rooms/signToRoom");
        request.setHeader("Content-Type", "application/json");
        JsonBuilder json = new JsonBuilder();
        json.writeObject("roomSettings", params);
        try {
            // json.object opens the nested playerProfile object and pop() closes it; an
            // IOException from the writer becomes an AssertionError and fails the test.
            json.json.object("playerProfile");
            json.writeValue(0, "type");
            json.writeValue("avatar_1", "url");
            json.writeValue(name, "name");
            json.json.pop();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        request.setContent(json.finish());
        // The client is put in state 1 before the request goes out; the wait below expects the
        // listener to have moved it to 4.
        client.state = 1;
        Gdx.net.sendHttpRequest(request, new RoomSetupListener(client));
        waitFor(client, 4);
        return client;
    }

    /**
     * A filler that writes the given value as the "progress" field into the body of each room
     * update.
     */
    private static JsonBuilder.JsonFieldFiller progress(final int value) {
        return json -> json.writeValue(value, "progress");
    }

    /**
     * Polls every 10 ms for at most 30 seconds; the failure message names the state actually
     * reached.
     */
    private static void waitFor(RoomClient client, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (client.state != state && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("state " + client.state + ", expected " + state, client.state == state);
    }
}
