/*
 * Holds a static ActionListener slot that starts as null, a ready default listener, and two small
 * callback interfaces.
 */
package app.input;

import app.promotions.UpdateCheckCallback;

public final class CallbackHolder {
	public static ActionListener listener;
	
	public static DefaultActionListener defaultListener = new DefaultActionListener();
	
	/**
	 * An implementation reports through isAllowed whether it may act, and runs the given callback
	 * in apply.
	 */
	public interface ActionListener {
		boolean isAllowed();
		void apply(UpdateCheckCallback callback);
	}
	
	public interface Action2 {
		void run();
    }
}
