/*
 * Orders booster ids so that ids with larger counts in the given popup's rewards map come first,
 * by subtracting the two counts looked up.
 */
package popups;

import java.util.Comparator;

public final class BoosterOrderComparator implements Comparator
{
	public final CoinRewardPopup popup;
	
	public BoosterOrderComparator(final CoinRewardPopup popup) {
		super();
		this.popup = popup;
	}
	
	// Orders ids by their reward count, largest first.
	@Override
	public final int compare(final Object o, final Object o2) {
		return (int)this.popup.rewards.get(o2) - (int)this.popup.rewards.get(o);
	}
}
