package trader.common.qfilter;

import java.awt.Component;

/**
 * The filter change a quick filter panel sends from its text field: the text turned into a
 * search or a removal.
 */
class Converter extends FilterChangeEvent {

	Converter(Component textField, String text, QuickFilterPanel$SearchAction changeType) {
		super(textField, text, changeType);
	}
}
