package trader.common.qfilter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the text of the filter field: each change updates the filter action and, where the
 * panel searches on change, runs the search.
 */
class FilterTextListener implements DocumentListener {
	final QuickFilterPanel panel;

	FilterTextListener(QuickFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		QuickFilterPanel.textChanged(panel);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		QuickFilterPanel.textChanged(panel);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// attribute changes leave the text as it is
	}
}
