/*
 * Supplies the Easter look of the throne race through the ThroneDesign interface: a shared path
 * asset, its texture atlas, image names and a path length. GenericThroneRace falls back to it for
 * any stored design name other than "april_design".
 */
package holiday.throne;

import app.animation.AssetBundle;
import app.assets2.ThroneEasterPathAsset;
import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import holiday.throne.HolidayRace.ThroneDesign;

public final class EasterDesign implements ThroneDesign{
	/**
	 * Creates the static instance on first use and hands back that same object on every later
	 * call.
	 */
	@Override public final AssetBundle getView(){
		if(ThroneEasterPathAsset.instance == null) {
			ThroneEasterPathAsset.instance = new ThroneEasterPathAsset();
		}
		return ThroneEasterPathAsset.instance;
	}
	@Override public final UnifiedTextureAtlas getAtlas(){
		return Assets.getAtlas("throne_easter_path_atlas");
	}
	@Override public final String getButtonImageName(){
		return "02_btn_throne_race_easter";
	}
	@Override public final String getTimerImageName(){
		return "02_timer_easter";
	}
	@Override public final String getNotificationImageName(){
		return "02_throne_race_notification_easter";
	}
	@Override public final float getPathLength(){
		return 217;
	}
	@Override public final String getBoneImageName(){
		return "02_tr_bone_easter";
	}
	@Override public final String getThroneImageName(){
		return "02_throne_race_easter";
	}
	@Override public final String getBlockerBoneImageName(){
		return "02_bl_bone_easter";
	}
}
