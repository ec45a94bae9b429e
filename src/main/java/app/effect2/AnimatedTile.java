package app.effect2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.animation.StageHolder;

public abstract class AnimatedTile extends Component {

    /** The animation to show. */
    public StageHolder view;

    /** Return the current AtlasRegion to draw, or null to hide.
     */
    public abstract TextureAtlas.AtlasRegion getRegion();

    /**
     * Called by users of the tile to step its animation.
     */
    public abstract void advance();

    /**
     * GemTile answers this with its hidden flag.
     */
    public abstract boolean isDone();

}
