/*
 * Callbacks for a connection being gained and being lost.
 */
package app.network;

public interface StateListener {
	public void onConnected();
	public void onDisconnected();
}
