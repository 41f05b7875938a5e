package feature.formatter;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The read-only field a date format panel shows its sample date in.
 */
final class PricingLoader extends JTextField {
	private static final long serialVersionUID = 1L;

	final DateFormatPanel panel;

	PricingLoader(DateFormatPanel panel) {
		super(16);
		this.panel = panel;
		setEditable(false);
		setFocusable(false);
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}
}
