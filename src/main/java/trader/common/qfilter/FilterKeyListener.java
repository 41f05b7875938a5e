package trader.common.qfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Tells a listener of each key typed in the filter field, with the field's current search text
 * as the command.
 */
class FilterKeyListener extends KeyAdapter {
	final QuickFilterPanel panel;
	final ActionListener listener;

	FilterKeyListener(QuickFilterPanel panel, ActionListener listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		listener.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, panel.getSearchText(), e.getWhen(), e.getModifiersEx()));
	}
}
