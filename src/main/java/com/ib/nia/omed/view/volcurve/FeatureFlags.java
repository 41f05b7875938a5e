package com.ib.nia.omed.view.volcurve;

/**
 * Switches of the volatility curve views.
 */
final class FeatureFlags {

	/**
	 * Whether the curve menu offers the frontend and backend mode items; on when the system
	 * property nia.volcurve.modes is true.
	 */
	static boolean enabled = Boolean.getBoolean("nia.volcurve.modes");

	private FeatureFlags() {
	}
}
