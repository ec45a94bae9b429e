/*
 * Static store of texture regions, animations and frame arrays read by the tile and effect
 * classes. Only the array fields are allocated here, all with null elements, and every other field
 * stays null until assigned elsewhere. regionFor maps a powerup code to one of three card regions.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import app.bridge.GameConstants;

public final class TextureBank
{
	public static TextureAtlas.AtlasRegion iconRegion, buttonRegion, buttonPressedRegion, iconRegion2, coinRegion, gemRegion;

	public static Animation flashAnimation;

	/**
	 * Three slots, indexed 0 to 2 by regionFor.
	 */
	public static TextureRegion cardRegions[] = new TextureRegion[3];

    public static TextureAtlas.AtlasRegion plugRegion, linkSocketRegion, linkInRegion;

    /**
     * One slot fewer than GameConstants.shuffleLimit. It is declared before levelRegions, so its
     * length is already set when levelRegions is sized to match.
     */
    public static Array <? extends TextureRegion> levelFrameSets[] = new Array[GameConstants.shuffleLimit - 1];

	public static TextureAtlas.AtlasRegion slotRegion, slotGlowRegion;

    /**
     * Left null here, unlike levelFrameSets, so it must be assigned before use.
     */
    public static Array <? extends TextureRegion> hoverFrameSets[];

    public static Array <? extends TextureRegion> flashFrames, starFrames, smokeFrames, dustFrames, starFrames2,
            flameFrames, waveFrames, pulseFrames, ringFrames, orbFrames, tileFrames, sparkleFrames, glowFrames, bubbleFrames,
            trailFrames, dropFrames, coinSprites;

    /**
     * BurstTile reads bgRegionAlt from this group.
     */
    public static TextureAtlas.AtlasRegion bgRegion, boardRegion, cellRegion, dotRegion, bgRegionAlt, boardRegionAlt, cellRegionAlt, dotRegionAlt;

	public static TextureRegion levelRegions[] = new TextureRegion[levelFrameSets.length], flagRegions[] = new TextureRegion[3];


    public static TextureAtlas.AtlasRegion starRegion, heartRegion, shieldRegion, crownRegion;


	public static TextureAtlas.AtlasRegion frameRegion, frameRegionAlt, ringRegion, ringRegionAlt, starburstRegion, starburstRegionAlt,
			flameRegion, flameRegionAlt, lockRegion, lockRegionAlt;

	/**
	 * The last four are read by LinkTile.link to pick a linked tile's glow and base regions.
	 */
	public static TextureAtlas.AtlasRegion panelRegion, linkOutRegion, linkOutGlowRegion, linkInGlowRegion, slotBaseRegion;

	public static Animation spriteAnimations[] = new Animation[3];

	/** Board effect regions, filled by Assets.loadGameAssets. */
	public static TextureAtlas.AtlasRegion bounceBase, flashRegion, glowRegion, headerCorner, headerJoint, headerSprite,
			impactBoth, impactDown, impactFiring, impactIdle, launchActive, launchIdle, mergeRegion,
			pathProjectileRegion, projectileRegion, wobbleRegion;

	public static Array<TextureRegion> bounceDebris, burstRegions, debrisRegions, impactSparks, lionDebrisFinal,
			lionDebrisStage1, lionDebrisStage2, ringRegions, sparkRegions;


	/**
	 * Codes 1 and 4 give slot 1 and 6 gives slot 2. Code 2, like every other code, gives slot 0,
	 * so regionFor(3) returns cardRegions[0].
	 */
	public static TextureRegion regionFor(final int powerup)
	{
		switch(powerup)
		{
			case 1:
				return cardRegions[1];
			case 2:
				return cardRegions[0];
			case 4:
				return cardRegions[1];
			case 6:
				return cardRegions[2];
		}

		return cardRegions[0];
	}

}
