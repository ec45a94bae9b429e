/*
 * Callback that receives the InterruptedException when an operation is interrupted.
 */
package app.network;

public interface InterruptListener {
	public void onInterrupted(InterruptedException e);
}
