/*
 * Immutable room settings that fillFields writes as JSON fields; implementing JsonFieldFiller lets
 * a RoomParams be passed wherever a filler is expected. The JSON keys use the constructor's
 * parameter names, while the fields use shorter ones, so renaming a field leaves the keys
 * unchanged.
 */
package app.room;

import app.util.JsonBuilder;

public final class RoomParams implements JsonBuilder.JsonFieldFiller
{
    public final String gameName;

    public final boolean requireFull;
    public final int startDelay;
    public final int playerCount;
    public final int roomTimeout;
    public final int maxDisconnectTime;

    public RoomParams(String gameName, boolean isHaveToBeFullToStart, int timeFromFilledToStart, int numOfPlayers, int timeForRoom, int maxTimeToBeNotConnected)
    {
        this.gameName = gameName;
        requireFull = isHaveToBeFullToStart;
        startDelay = timeFromFilledToStart;
        playerCount = numOfPlayers;
        roomTimeout = timeForRoom;
        maxDisconnectTime = maxTimeToBeNotConnected;
    }

    @Override
    public final void fillFields(JsonBuilder json)
    {
        json.writeValue(requireFull, "isHaveToBeFullToStart");
        json.writeValue(startDelay, "timeFromFilledToStart");
        json.writeValue(playerCount, "numOfPlayers");
        json.writeValue(gameName, "gameName");
        // Difficulty is not stored; it is always written as 0.
        json.writeValue(0, "difficulty");
        json.writeValue(roomTimeout, "timeForRoom");
        json.writeValue(maxDisconnectTime, "maxTimeToBeNotConnected");
    }
}
