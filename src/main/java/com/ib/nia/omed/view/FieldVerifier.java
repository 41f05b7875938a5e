package com.ib.nia.omed.view;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the offset table's price field when its text is a volatility: a number, in percent
 * points, that is not negative.
 */
class FieldVerifier extends InputVerifier {

	final OffsetTablePanel owner;

	FieldVerifier(OffsetTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(JComponent input) {
		if (!(input instanceof JFormattedTextField)) {
			return true;
		}
		JFormattedTextField field = (JFormattedTextField) input;
		String text = field.getText();
		if (text == null || text.trim().isEmpty() || field.getFormatter() == null) {
			return false;
		}
		try {
			Object value = field.getFormatter().stringToValue(text.trim());
			return value instanceof Number && ((Number) value).doubleValue() >= 0;
		} catch (ParseException e) {
			return false;
		}
	}
}
