package feature.date;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Handles focus gained on a spinner's number editor
 * later on the event dispatch thread.
 */
class SpinnerFocusAdapter extends FocusAdapter {
	final JSpinner.NumberEditor spinnerEditor;
	final CalendarPanel owner;

	SpinnerFocusAdapter(CalendarPanel owner,
			JSpinner.NumberEditor spinnerEditor) {
		this.owner = owner;
		this.spinnerEditor = spinnerEditor;
	}

	@Override
	public void focusGained(FocusEvent e) {
	  // Deferred to the event queue so it runs after the current focus change has been fully
	  // processed.
	  SwingUtilities.invokeLater(new holdingsExpiriesKey(this));
	}
}
