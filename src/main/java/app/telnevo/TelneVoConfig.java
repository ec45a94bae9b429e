package app.telnevo;

import game.ui.widgets.BaseGroup;

/**
 * Holds only DEFAULT_STATE, the same value 0 as TelneVoButton.
 */
public final class TelneVoConfig extends BaseGroup {
	public static final int DEFAULT_STATE = 0;

}
