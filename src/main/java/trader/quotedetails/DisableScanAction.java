/*
 * Menu action that switches scanning off in the application-wide scanner module; it uses neither
 * the event nor the owning menu.
 */
package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.AppHolder;

class DisableScanAction implements ActionListener {
	final QuoteDetailsMenu owner;

	DisableScanAction(QuoteDetailsMenu menu) {
		this.owner = menu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		AppHolder.instance().getModules().getScanner().setScanEnabled(false);
	}
}
