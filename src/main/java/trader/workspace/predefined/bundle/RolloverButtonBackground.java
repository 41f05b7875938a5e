/*
 * Supplies a RolloverButton's background as a DynamicColor whose value follows the state of the
 * button model it is bound to.
 */
package trader.workspace.predefined.bundle;

import java.awt.Color;

import veldaren.plaf.DynamicColor;

class RolloverButtonBackground extends DynamicColor {
	final RolloverButton button;

	RolloverButtonBackground(RolloverButton button, Color color) {
		super(color);
		this.button = button;
	}

	// white while the button is rolled over or pressed, gray otherwise
	@Override
	protected Color getBackground() {
		// When launchArgs is non-null, only rollover is checked and a pressed button stays gray.
		String[] strings = BundlePreviewWindow.getLaunchArgs();
		boolean isRollover = button.getModel().isRollover();
		if (strings == null) {
			if (isRollover) {
				return Color.WHITE;
			}
			isRollover = button.getModel().isPressed();
		}
		if (!isRollover) {
			return Color.GRAY;
		}
		return Color.WHITE;
	}
}
