/*
 * Handles a click on a market data row overline. It updates the stored row settings for the
 * owner's key and then sets that row's state to false through the controller.
 */
package feature.mdbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jtable.jtsrow.JtsRow;

class RowActionListener implements ActionListener {
    final MarketDataRowOverline owner;
    final MarketDataOverline controller;
    final JtsRow row;

    RowActionListener(
            MarketDataRowOverline owner, MarketDataOverline controller, JtsRow row) {
        this.owner = owner;
        this.controller = controller;
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OverlinePanel.getSettings().getSettings().getTableSettings().getRowSettings().update(MarketDataRowOverline.getKey(
                owner));
        controller.setRowState(row, false);
    }
}
