/*
 * Action listener that opens the bond details view for the contract of the header panel's owning
 * order.
 */
package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import pelbetec.ShowLumesisBondDetailsAction;

import jutils.StringUtils;

class BondDetailsListener implements ActionListener {
    final ColumnHeaderPanel owner;

    BondDetailsListener(ColumnHeaderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // When StringUtils.isEmpty reports the owning order as empty, show receives null instead
        // of a contract.
        Contract2 contract = StringUtils.isEmpty(ColumnHeaderPanel.getOwningOrder(owner)) ? null : ColumnHeaderPanel.getOwningOrder(owner).getContract();
        ShowLumesisBondDetailsAction.show(contract);
    }
}
