/*
 * Icon button built from a context key, with a plain 5-pixel empty border on every side; it keeps
 * a reference to its header panel.
 */
package veldaren.sidecar;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.plaf.buttons.SizedIconButton;
import trader.common.ContextKey;

class SidecarEmptyBorderButton extends SizedIconButton {
	final WindowHeaderPanel header;

	@Override
	protected Border createBorder() {
		return new EmptyBorder(5, 5, 5, 5);
	}

	public SidecarEmptyBorderButton(WindowHeaderPanel header, ContextKey iconKey) {
		super(iconKey);
		this.header=header;
	}
}
