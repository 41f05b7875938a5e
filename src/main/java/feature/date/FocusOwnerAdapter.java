package feature.date;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Requests focus for the owner's text field
 * when the owner gains focus.
 */
class FocusOwnerAdapter extends FocusAdapter {
	final DateField2 owner;

	FocusOwnerAdapter(DateField2 owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void focusGained(FocusEvent e) {
		// Focus on the owner is forwarded to its text field, so the field receives keyboard input.
		DateField2.textFieldOf(owner).requestFocus();
	}
}
