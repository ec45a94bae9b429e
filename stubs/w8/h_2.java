package w8;

/**
 * Stand-in for kotlinx.serialization's JsonElement under its shrunk name: the value type of
 * app.game.Manager's kind-5 map.
 */
public abstract class h_2 {
}
