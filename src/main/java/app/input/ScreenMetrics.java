/*
 * Reports screen insets from a replaceable static MetricsProvider and creates a
 * DefaultMetricsProvider on first use if none was set. The side inset is divided by
 * Assets.getScale(); the total top inset adds that scaled side inset unless the game data marks
 * the player as ads-free.
 */
package app.input;

import com.zentafen.three.game.MatchGame;

public final class ScreenMetrics {
	public static MetricsProvider provider;
	
	public final static float getScaledSideInset() {
		if(provider == null) {
			provider = new DefaultMetricsProvider();
		}
		
		return provider.getSideInset() / Assets.getScale();
	}
	
	public final static float getTopInset() {
		if(provider == null) {
			provider = new DefaultMetricsProvider();
		}
		
		return provider.getTopInset();
	}
	
	public final static float getTotalTopInset() {
		// With a top inset of 0, a side inset of 50 and a scale of 2, the result is 25 while ads
		// are shown and 0 when ads-free.
		return getTopInset() + (MatchGame.getGameData().adsFree ? 0.0F : getScaledSideInset());
	}
	
	public final static float getBottomInset() {
		if(provider == null) {
			provider = new DefaultMetricsProvider();
		}
		
		return provider.getBottomInset();
	}
	
	/**
	 * Defaults are 50 at the sides and 0 at the top and bottom; a subclass overrides only the
	 * insets it needs.
	 */
	public static abstract class MetricsProvider {
		public float getSideInset() {
			return 50.0F;
		}
		
		public float getTopInset() {
			return 0.0F;
		}
		
		public float getBottomInset() {
			return 0.0F;
		}
	}
}
