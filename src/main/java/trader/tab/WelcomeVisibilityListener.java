/*
 * Visibility listener that makes the held container visible when notified. The only exception is
 * when Tab.flowGuard() is non-null and the container reports itself suppressed, in which case it
 * is left unchanged.
 */
package trader.tab;

import feature.welcome.VisibilityListener;

import jutils.Utils;

class WelcomeVisibilityListener implements VisibilityListener {
	final ActivatableContainer frame2;
	final TabFrameFactory factory;

	WelcomeVisibilityListener(TabFrameFactory factory, ActivatableContainer frame2) {
		this.factory = factory;
		this.frame2 = frame2;
	}

	@Override
	public void onVisible() {
		Utils[] guard = Tab.flowGuard();
		ActivatableContainer frame = frame2;
		if (guard != null) {
			if (frame.isSuppressed())
				return;
			frame = frame2;
		}
		frame.setVisible(true);
	}
}
