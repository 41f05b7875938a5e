/*
 * On focus loss, hands the text field's current value and index to the DateSelectionHandler
 * through commit, then queues an AccessPredicate built on this adapter to run later on the event
 * dispatch thread.
 */
package feature.date;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Passes the text field's value to the handler when it loses focus.
 */
class FocusCommitAdapter extends FocusAdapter {
	final DateSelectionHandler valueSink;
	final DateTextField valueSource;

	FocusCommitAdapter(DateSelectionHandler valueSink,
			DateTextField valueSource) {
		this.valueSink = valueSink;
		this.valueSource = valueSource;
	}

	@Override
	public void focusLost(FocusEvent e) {
		int lfFiredId = valueSource.getIndex();
		valueSink.commit(valueSource.getValue(),
				lfFiredId);
		SwingUtilities.invokeLater(new AccessPredicate(this));
			}
		}
