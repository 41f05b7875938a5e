package ia.altatec;

import jclient.ClientContext;

/**
 * Display switches of the option model views, read from the session's settings.
 */
public final class ViewOptions {

	/** Setting key: whether term structures mark the option right a point is best shown with. */
	public static final String PREFERRED_RIGHT_KEY = "showPreferredRight";

	private ViewOptions() {
	}

	/**
	 * Whether the volatility term structures mark the preferred right of a point (the call or put
	 * curve whose value differs from the other right's): the session's "showPreferredRight" switch.
	 */
	public static boolean showPreferredRight() {
		return ClientContext.hasInstance() && ClientContext.getInstance().getSettings().isEnabled(PREFERRED_RIGHT_KEY);
	}
}
