/*
 * Home button image from the meta atlas that runs ActionTask 13 when clicked.
 */
package app.bonus;

import app.game.ui.ActionTask;
import app.game.ui.ClickableAtlasImage;

public final class HomeButton extends ClickableAtlasImage
{
	public static final int KIND = 0;

	public HomeButton()
	{
		super("meta_atlas", "home_btn", new ActionTask(13));
	}
}
