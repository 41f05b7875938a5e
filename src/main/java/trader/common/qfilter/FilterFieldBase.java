package trader.common.qfilter;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

import trader.action.ActionBase;

/**
 * A quick filter field: the quick filter panel, with listeners told when Enter is pressed in its
 * text field, and a switch between the display and the headless mode.
 */
public class FilterFieldBase extends QuickFilterPanel {

	public FilterFieldBase(JTextField textField, String hint, ActionBase filterAction) {
		super(textField, hint, filterAction);
	}

	/** Told when Enter is pressed in the text field. */
	public void addActionListener(ActionListener listener) {
		getTextField().addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		getTextField().removeActionListener(listener);
	}

	/** True where the filter fields are shown on a display, false for headless use. */
	public static void setMode(boolean display) {
		setHeadless(!display);
	}
}
