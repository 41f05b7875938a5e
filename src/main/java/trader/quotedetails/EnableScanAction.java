/*
 * Menu action that switches scanning on in the application-wide scanner module; it uses neither
 * the event nor the owning menu.
 */
package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.AppHolder;

class EnableScanAction implements ActionListener {
	final QuoteDetailsMenu owner;

	EnableScanAction(QuoteDetailsMenu menu) {
		this.owner = menu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		AppHolder.instance().getModules().getScanner().setScanEnabled(true);
	}
}
