/*
 * Reveals or hides a LevelGrid by sliding it below this group's origin and clipping drawing to the
 * space it has uncovered. act eases currentY toward targetY, moves the grid there and updates the
 * clip rectangle; once the grid comes back to 0 it is closed and its buttons go back to the pool.
 * draw pushes that rectangle as a scissor and hides the grid when the clipped area is empty.
 */
package app.worldmap;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import game.ui.widgets.ChildrenGroup;

public final class LevelScrollArea extends ChildrenGroup {
    public boolean active;
    public Rectangle cullingArea;
    /**
     * The grid's animated y; act moves it toward targetY.
     */
    public double currentY;
    public LevelGrid grid;
    public double targetY;
    public boolean startExpanded;
    public Rectangle scissorBounds;
    public float topOffset;
    public float bottomOffset;
    public boolean expanded;
    /** True while the world node is hidden; its grid's buttons are then given back. */
    public boolean stopped;

    @Override
    public void act(float f) {
        super.act(f);
        double d1 = currentY;
        double d2 = targetY;
        if (d1 != d2) {
            double newY;
            if (Math.abs(d1 - d2) > 1.0d) {
                // Each call covers a twelfth of the remaining distance regardless of f, with touch
                // off while moving: from 0 toward -288 the grid goes to -24, then to -46.
                setTouchable(Touchable.disabled);
                newY = currentY + ((this.targetY - this.currentY) / 12.0d);
                this.currentY = newY;
            } else {
                this.setTouchable(Touchable.enabled);
                newY = this.targetY;
                this.currentY = newY;
                // Arriving at 0 collapses the area and releases the grid's buttons.
                if (newY == 0.0d) {
                    this.expanded = false;
                    this.grid.setOpen(false);
                }
            }
            this.grid.setY((float)this.currentY);
            // The clip spans from the grid's y up to this group's origin: at y -288 it starts at y
            // -288 and is 480 wide and 288 high.
            this.cullingArea.set(0.0f, this.grid.getY(), 480.0f, -this.grid.getY());
            this.setCullingArea(this.cullingArea);
        }

        // The grid's own culling area is rebuilt every frame from currentY and the two offsets: at
        // currentY -288 with topOffset 20 and bottomOffset 10, it starts at y 258 and is 268 high.
        double extraTop2 = Math.max((-this.currentY) - (double)topOffset - (double)bottomOffset, 0.0);
        double extraTop3 = Math.min((-this.currentY), ( -this.currentY) - (double)this.topOffset);
        this.grid.getCullingArea().set(0.0f, (float)extraTop2, this.grid.getWidth(), (float)extraTop3);
    }

    public LevelScrollArea(WorldInfo worldInfo, boolean expanded) {
        cullingArea = new Rectangle();
        scissorBounds = new Rectangle();
        grid = new LevelGrid(worldInfo);
        startExpanded = expanded;
        children.put("MULTI_LEVELS", (Actor)grid);
        addActor(grid);
        // Centers the grid on x 240, the middle of the 480-wide clip.
        grid.setX(240.0f - (grid.getWidth()*0.5f));
        grid.setCullingArea(new Rectangle());
        if (expanded) {
            this.expanded = true;
            grid.setOpen(true);
            grid.setY(-(12.0f + grid.getHeight()));
        }
        currentY = grid.getY();
        targetY = grid.getY();
        grid.getCullingArea().set(0.0f, 0.0f, grid.getWidth(), (float)-currentY);
        setSize(grid.getWidth(), 0.0f);
        cullingArea.set(0.0f, grid.getY(), 480.0f, -grid.getY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The transform is applied before the scissor rectangle is calculated, so that rectangle
        // is computed at this group's position.
        applyTransform(batch, computeTransform());
        // When the clipped area is empty, pushScissors fails and the grid is hidden instead of
        // drawn. The transform is reset on both paths.
        getStage().calculateScissors(this.cullingArea, this.scissorBounds);
        if (ScissorStack.pushScissors(scissorBounds)) {
            this.grid.setVisible(true);
            super.drawChildren(batch, parentAlpha);
            resetTransform(batch);
            ScissorStack.popScissors();
        } else {
            grid.setVisible(false);
            resetTransform(batch);
        }
    }

    @Override
    public void reset() {
        super.reset();
        grid.setX(240.0f - grid.getWidth()*0.5f);
        if (startExpanded) {
            this.expanded = true;
            grid.setOpen(true);
            grid.setY(-(12.0f + grid.getHeight()));
        } else {
            this.expanded = false;
            grid.setOpen(false);
            grid.setY(0);
        }
        currentY = grid.getY();
        targetY = grid.getY();
        cullingArea.set(0.0f, grid.getY(), 480.0f, -grid.getY());
    }
}
