/*
 * Supplies the night look of the throne race through the ThroneDesign interface: a shared path
 * asset, its texture atlas, image names and a path length. NewYearRace holds one instance for its
 * whole lifetime.
 */
package holiday.throne;

import app.animation.AssetBundle;
import app.assets2.NightThronePathAsset;
import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import holiday.throne.HolidayRace.ThroneDesign;

public final class NightDesign implements ThroneDesign{
	/**
	 * The static instance is built on the first call only; later calls, from any holder, get the
	 * same object.
	 */
	@Override public final AssetBundle getView(){
		if(NightThronePathAsset.instance == null) {
			NightThronePathAsset.instance = new NightThronePathAsset();
		}
		return NightThronePathAsset.instance;
	}
	@Override public final UnifiedTextureAtlas getAtlas(){
		return Assets.getAtlas("night_throne_atlas");
	}
	@Override public final String getButtonImageName(){
		return "02_btn_throne_race_night";
	}
	@Override public final String getTimerImageName(){
		return "02_timer_night";
	}
	@Override public final String getNotificationImageName(){
		return "02_throne_race_notification_night";
	}
	@Override public final float getPathLength(){
		return 207;
	}
	@Override public final String getBoneImageName(){
		return "02_tr_bone_night";
	}
	@Override public final String getThroneImageName(){
		return "02_throne_race_night";
	}
	@Override public final String getBlockerBoneImageName(){
		return "02_bl_bone_night";
	}
}
