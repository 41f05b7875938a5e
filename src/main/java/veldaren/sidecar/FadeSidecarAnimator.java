/*
 * Fades a sidecar dialog in or out. The dialog's animation-running flag is set when the fade
 * starts, and a hidden dialog is shown before the fade. When the fade ends, the final visibility
 * is set and the dialog is disposed if it should be.
 */
package veldaren.sidecar;

import java.awt.Rectangle;
import java.awt.Window;

import jutils.StringUtils;

class FadeSidecarAnimator extends SidecarAnimator {
	final SidecarDialog dialog;

	FadeSidecarAnimator(SidecarDialog dialog, Window obj, WindowFadeAnimation$WindowFadeAnimationSpeed speed) {
		super(obj, speed);
		this.dialog = dialog;
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		StringUtils[] guards = SidecarDialog.getGuard();

		dialog.setVisibleDirect(isFadingIn());
		boolean disposeOnHide = SidecarDialog.shouldDisposeOnHide(dialog);
		if (guards != null) {
			if (disposeOnHide) {
				dialog.dispose();
			}

			SidecarDialog.setAnimationRunning(dialog, false);
		}
	}

	@Override
	protected void onStart() {
		StringUtils[] guards = SidecarDialog.getGuard();
		SidecarDialog.setAnimationRunning(dialog, true);
		if (guards != null && !dialog.isVisible()) {
			Rectangle bounds = dialog.getBounds();
			// The window is made visible while it is 1×1 and then given its saved bounds back, so
			// its real size returns only after it is showing.
			dialog.setBounds(bounds.x, bounds.y, 1, 1);
			dialog.setVisibleDirect(true);
			dialog.setBounds(bounds);
		}
		super.onStart();
	}
}
