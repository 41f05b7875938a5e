/*
 * Checks that removing a tab before the selected one keeps that same tab selected, read through
 * the selection model that the table model exposes.
 */
package trader.tab;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SingleSelectionModel;

import org.junit.jupiter.api.Test;

/** The tabs of a trading tab keep their selection as tabs go. */
class ClickTraderTableModelTest {

    @Test
    void removingATabBeforeTheSelectedOneKeepsThatTabSelected() {
        ClickTraderTableModel model = new ClickTraderTableModel(null, null);
        Tab orders = new Tab(null) { };
        Tab trades = new Tab(null) { };
        model.addTab(orders);
        model.addTab(trades);
        model.addTab(new Tab(null) { });
        SingleSelectionModel selection = ClickTraderTableModel.getTabSelection(model);
        // Trades is selected at index 1. Removing orders at index 0 must lower the selection to 0
        // for trades to stay selected.
        selection.setSelectedIndex(1);
        model.removeTab(orders);
        assertSame(trades, model.getTabAt(selection.getSelectedIndex()));
    }
}
