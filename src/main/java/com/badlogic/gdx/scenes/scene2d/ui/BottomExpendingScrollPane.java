/*
 * A ScrollPane built from its widget alone, with no style argument, and adding no behaviour.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** The scroll pane of a BottomExpendingGroup: a ScrollPane without a style. */
public class BottomExpendingScrollPane extends ScrollPane {
	public BottomExpendingScrollPane (Actor widget) {
		super(widget);
	}
}
