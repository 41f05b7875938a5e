package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.AppMode;

/**
 * The link of the shortable column's tooltip: it opens the description of the shortable
 * information.
 */
class ShortableLinkAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent event) {
		AppMode.SHORTABLE_DESCRIPTION.invoke();
	}
}
