package feature.date;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Opens the owner's selector when the owner gains focus.
 */
class FocusRefreshAdapter extends FocusAdapter {
	final DateFieldPanel owner;

	FocusRefreshAdapter(DateFieldPanel owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void focusGained(FocusEvent e) {
		// Every focus gain opens the selector again, including focus coming back from another
		// window.
		DateFieldPanel.openSelectorOf(owner);
	}
}
