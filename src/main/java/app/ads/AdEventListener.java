/*
 * Callback for an ad event, carrying the event name, the ad unit type and a list of rewards.
 */
package app.ads;

import com.ironsource.mediationsdk.IronSource;

import java.util.List;

public interface AdEventListener {
	public void onAdEvent(String event, 
				IronSource.AD_UNIT adType,
				List<? extends Object> rewards);
}
