package dailybonus;

import app.attachment.RegionQuad;

import com.applovin.exoplayer2.m.t_2;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;

import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import skeleton.SkeletonLoader;

/**
 * A single bonus card which should be used as associated object in CardActor
 */
public final class BonusCard {
    // Skeleton animation
    public SkeletonData skeleton;
    public Skeleton skeletonRenderer;
    public AnimationStateData animationData;
    public AnimationState animationState;

    // Icon of the card
    public RegionQuad icon;

    // Reward callback of the card
    public t_2 tween;

    /**
     * Each card loads its own skeleton and animation state from skeletons/card.json. The loader
     * scale equals the factor fitRegion applies to icon rectangles.
     */
    public BonusCard() {
        final SkeletonLoader loader = new SkeletonLoader(MatchGame.loadAtlas("bonuses_atlas"));
        loader.scale = 0.25146198f;
        skeleton = loader.load(Gdx.files.internal("skeletons/card.json"));
        skeletonRenderer = new Skeleton(skeleton);
        animationData = new AnimationStateData(skeleton);
        animationState = new AnimationState(animationData);
    }

    /**
     * Attaches icon to slot 6 under "icon_01"; icon must be set before this call.
     */
    public void playIntro() {
        skeleton.getDefaultSkin().setAttachment(6, "icon_01", icon);
    }

}
