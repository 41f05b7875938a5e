/*
 * Tab and Shift-Tab order come from LayoutFocusTraversalPolicy, with each step repeated until a
 * component passes isFocusable; the dialog is read only to choose the default component.
 */
package trader.order.confirm;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.LayoutFocusTraversalPolicy;

import jutils.StringUtils;

/**
 * The focus traversal policy makes the preview checkbox or the transmit button the default focused component.
 * It also skips over buttons without text, value fields, tables and text panes.
 */
public class ConfirmFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

	final ConfirmDialog dialog;

	protected ConfirmFocusTraversalPolicy(final ConfirmDialog dialog) {
		super();
		this.dialog= dialog;
	}

	@Override
	public Component getComponentAfter(final Container aContainer, final Component aComponent) {
		// If the cycle wraps back to aComponent with nothing acceptable, aComponent itself is
		// returned, so focus stays put.
		Component ret= super.getComponentAfter(aContainer, aComponent);

		while (ret != aComponent) {
			if (isFocusable(ret))
				return ret;

			ret= super.getComponentAfter(aContainer, ret);
		}

		return ret;
	}

	private boolean isFocusable(final Component c) {
		// A button counts only if its text is non-empty, so icon-only buttons are skipped.
		return (c instanceof JButton) ? StringUtils.isNotEmpty(((JButton) c).getText()) :
			((c instanceof ValueField) ? false :
				((c instanceof JTable) ? false :
					((c instanceof JTextPane) ? false : true)));
	}

	@Override
	public Component getComponentBefore(final Container aContainer, final Component aComponent) {
		Component ret= super.getComponentBefore(aContainer, aComponent);

		while (ret != aComponent) {
			if (isFocusable(ret))
				return ret;

			ret= super.getComponentBefore(aContainer, ret);
		}

		return ret;
	}

	@Override
	public Component getDefaultComponent(final Container aContainer) {
		// Unacknowledged messages focus the checkbox; in any other case the transmit button gets
		// focus.
		return (dialog.isActionAllowed() ? dialog.getPreviewCheckBox() : dialog.transmitButton);
	}
}
