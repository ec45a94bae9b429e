/*
 * Settings button drawn from the UI atlas; a click runs ActionTask 17.
 */
package app.bonus;

import app.game.ui.ActionTask;
import app.game.ui.ClickableAtlasImage;
import app.input.Assets;

public final class SettingsButton extends ClickableAtlasImage
{
	public static final int KIND = 0;

	public SettingsButton()
	{
		super(Assets.uiAtlas, "settings_btn", new ActionTask(17));
	}
}
