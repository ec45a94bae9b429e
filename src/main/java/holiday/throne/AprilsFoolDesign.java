/*
 * Supplies the April fool look of the throne race through the ThroneDesign interface: a shared
 * path asset, its texture atlas, a set of image names and a path length. GenericThroneRace creates
 * it when the stored design name is "april_design".
 */
package holiday.throne;

import app.animation.AssetBundle;
import app.assets2.AprilsFoolPathAsset;
import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import holiday.throne.HolidayRace.ThroneDesign;

public final class AprilsFoolDesign implements ThroneDesign{
	/**
	 * Builds the asset's static instance on the first call and returns that same instance
	 * afterwards, so every caller shares one object.
	 */
	@Override public final AssetBundle getView(){
		if(AprilsFoolPathAsset.instance == null) {
			AprilsFoolPathAsset.instance = new AprilsFoolPathAsset();
		}
		return AprilsFoolPathAsset.instance;
	}
	@Override public final UnifiedTextureAtlas getAtlas(){
		return Assets.getAtlas("aprils_fool_atlas");
	}
	@Override public final String getButtonImageName(){
		return "02_btn_throne_race_aprils_fool";
	}
	@Override public final String getTimerImageName(){
		return "02_timer_aprils_fool";
	}
	@Override public final String getNotificationImageName(){
		return "02_throne_race_notification_aprils_fool";
	}
	@Override public final float getPathLength(){
		return 199;
	}
	@Override public final String getBoneImageName(){
		return "02_tr_bone_aprils_fool";
	}
	@Override public final String getThroneImageName(){
		return "02_throne_race_aprils_fool";
	}
	@Override public final String getBlockerBoneImageName(){
		return "02_bl_bone_aprils_fool";
	}
}
