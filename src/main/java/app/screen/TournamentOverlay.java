package app.screen;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.effects5.ScissorGroup;
import game.ui.widgets.BaseGroup;
import slider.SwitchableGroup;
import app.input.Assets;

/**
 * Full-screen group with a background group and a clipped content group.
 * <p>Positioning and size are adjusted based on screen metrics.</p>
 */
public final class TournamentOverlay extends BaseGroup {

    // Group responsible for rendering the background visuals.
    public SwitchableGroup backgroundImage;

    // Group that clips its children to the screen region.
    public ScissorGroup layoutGroup;

    // Group that holds the content inside the clipping group.
    public BaseGroup contentGroup;

    /**
     * Constructs the overlay and initializes all layers.
     * Applies safe-zone offsets using {@link Assets} metrics and initializes scissor clipping.
     */
    public TournamentOverlay() {
        // Disable actor transform for performance and consistent UI layout.
        setTransform(false);

        this.backgroundImage = new SwitchableGroup();
        this.layoutGroup = new ScissorGroup();
        this.contentGroup = new BaseGroup();

        this.backgroundImage.setTransform(false);
        addActor(this.backgroundImage);

        // Set group size to full screen.
        float screenWidth = Assets.getScreenWidth();
        float screenHeight = Assets.getScreenHeight();
        setSize(screenWidth, screenHeight);

        // Offset layout group by safe area margins.
        this.layoutGroup.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

        // Limit scissor clipping to active screen region.
        this.layoutGroup.setCullingRect(0.0f, 0.0f, screenWidth, screenHeight);

        // Apply positional offsets for proper content alignment.
        this.contentGroup.setPosition(Assets.getOffsetX(), Assets.getOffsetY());

        this.contentGroup.setSize(screenWidth, screenHeight);

        // Add main content group to the scissor (clipping) group.
        this.layoutGroup.addActor(this.contentGroup);

        // Disable input on main content group.
        this.contentGroup.setTouchable(Touchable.disabled);
    }
}
