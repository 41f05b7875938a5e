/*
 * Shows the skew tab's expiries in a dark combo box backed by a SoloExpiryComboModel. Its
 * HighlightCellRenderer draws each entry with the text from formatExpiryLabel, and in bold when
 * the model contains it.
 */
package feature.volatilitylab.skew;

import feature.font.FontSupport;
import feature.formatter.DerivedDateFormat;
import feature.volatilitylab.base.SoloExpiryComboModel;

import java.awt.Color;
import java.awt.Dimension;

import veldaren.ModelComboBox;

import optionmodel.Expiry;

final class ExpiryList extends ModelComboBox<Expiry> {
	ExpiryList(SoloExpiryComboModel filter) {
		super(filter);
		putClientProperty("IgnoreDeepBg", Boolean.TRUE);
		putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
		setBackground(Color.DARK_GRAY);
		setRenderer(new HighlightCellRenderer(this, filter));
		setFont(FontSupport.forComponent(this).getBaseFont());
	}

	/**
	 * Capping at the preferred size keeps box or stack layouts from stretching the combo across
	 * spare width.
	 */
	@Override public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * String.valueOf turns a null entry into "null", which is four characters long, so it passes
	 * through unformatted.
	 */
	private static String formatExpiry(Object value) {
		String name = String.valueOf(value);
		// eight characters is a raw date string
		if (name.length() == 8) {
			DerivedDateFormat format = DerivedDateFormat.LAST_TRADING_DAY_FULL;
			name = format.lookup().formatDateString(name);
		}
		return name;
	}

	static String formatExpiryLabel(Object value) {
		return formatExpiry(value);
	}
}
