package trader.common.qfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the search when Enter is pressed in the filter field.
 */
class SearchEnterListener implements ActionListener {
	final QuickFilterPanel panel;

	SearchEnterListener(QuickFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.handleSearch(QuickFilterPanel$SearchAction.ACTION);
	}
}
