/*
 * Renders each expiry in the ExpiryList drop-down with its formatted label, then bolds the entries
 * the shared combo model reports as contained.
 */
package feature.volatilitylab.skew;

import feature.volatilitylab.base.SoloExpiryComboModel;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class HighlightCellRenderer extends DefaultListCellRenderer {
	final ExpiryList list;
	final SoloExpiryComboModel filter;

	HighlightCellRenderer(ExpiryList list, SoloExpiryComboModel filter) {
		this.list = list;
		this.filter = filter;
	}

	@Override public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The default renderer gets the formatted text as its label; the bold check below still
		// tests the raw String.valueOf(value), so the model is queried by the unformatted key.
		super.getListCellRendererComponent(jlist, ExpiryList.formatExpiryLabel(value), index, isSelected, cellHasFocus);
		// entries contained in the model are shown in bold
		setFont(getFont().deriveFont(filter.containsItem(String.valueOf(value)) ? Font.BOLD : Font.PLAIN));
		// Returning this is required, since the superclass call configured this label instance.
		return this;
	}
}
