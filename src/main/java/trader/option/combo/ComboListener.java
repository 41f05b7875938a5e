/*
 * Receives an order batch for one combo leg and hands it to the Swing event thread, where a
 * ComboUpdateTask2 applies it to the leg and the combo.
 */
package trader.option.combo;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;

import jclient.Contract2;

import jsecdef.OrderBatch;

class ComboListener implements Callback<OrderBatch> {
    final ComboLeg panel;
    final Contract2 session;
    final ComboContext combo;

    ComboListener(ComboContext combo, ComboLeg panel, Contract2 session) {
	this.combo = combo;
	this.panel = panel;
	this.session = session;
    }

    @Override
    public void execute(OrderBatch result) {
	SwingUtilities.invokeLater(new ComboUpdateTask2(this, result));
    }
}
