/*
 * Shifts every y given to the group up by its height, so the stored y is its top edge while
 * callers keep passing its bottom edge.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Rectangle;

/**
 * A widget group that grows at its bottom: its children hang below its top edge at negative y,
 * so its local origin is its top-left corner. Positions given to it name its bottom-left corner
 * like any actor's, and a culling area is moved into the children's coordinates.
 */
public class BottomExpendingGroup extends WidgetGroup {
	public final Rectangle localCullingArea = new Rectangle();

	@Override
	public void setPosition (float x, float y) {
		// Uses the height the group has now. With height 200 and y 50, the stored y is 250.
		super.setPosition(x, y + getHeight());
	}

	@Override
	public void setY (float y) {
		super.setY(y + getHeight());
	}

	@Override
	public void setBounds (float x, float y, float width, float height) {
		// Uses the new height rather than the old one, so setBounds(0, 50, 100, 200) stores y 250.
		super.setBounds(x, y + height, width, height);
	}

	@Override
	public void setCullingArea (Rectangle cullingArea) {
		if (cullingArea == null) {
			super.setCullingArea(null);
			return;
		}
		// The area's y is lowered by the height to express it from the top-left origin. The copy
		// goes into localCullingArea, so the caller's rectangle is left unchanged.
		localCullingArea.set(cullingArea.x, cullingArea.y - getHeight(), cullingArea.width, cullingArea.height);
		super.setCullingArea(localCullingArea);
	}
}
