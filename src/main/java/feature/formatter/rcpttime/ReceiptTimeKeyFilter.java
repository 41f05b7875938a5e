/*
 * Swallows a typed character when the notation found for it is marked supplementary, so it never
 * reaches the combo's editor.
 */
package feature.formatter.rcpttime;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Consumes keys typed for supplementary notations
 */
class ReceiptTimeKeyFilter extends KeyAdapter {
	final ReceiptTimePanel panel;

	ReceiptTimeKeyFilter(ReceiptTimePanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {
		if (ReceiptTimeFieldNotation.bySymbol(keyEvent.getKeyChar()).supplementary()) {
			keyEvent.consume();
		}
	}

}
