/*
 * Callbacks for an ad being closed and for its UI being ready.
 */
package app.ads;

public interface AdsCallback {
	public void onClosed();
	public void onUIReady();
}
