package trader.order.confirm;

import java.awt.Dimension;

import javax.swing.JTextPane;

/**
 * Text of the cross-currency disclosure: it wraps to the width of its section rather than
 * widening the confirmation.
 */
class DisclosurePane extends JTextPane {
	private final CrossCurrencyDisclosurePanel owner;

	DisclosurePane(CrossCurrencyDisclosurePanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		int available = owner.getWidth() - owner.getInsets().left - owner.getInsets().right - getX();
		if (available > 0 && size.width > available) {
			// Lay the text out at the available width to get the wrapped height.
			setSize(available, Short.MAX_VALUE);
			size = new Dimension(available, super.getPreferredSize().height);
		}
		return size;
	}
}
