/*
 * Maps the owning combo order's radio buttons to a mode, stores it and refreshes the owner. The
 * single button is checked first and then multi; if neither is selected, the mode falls back to
 * filtered.
 */
package feature.configure.panels.custom;

import feature.rss.newswire.NewsContractsSupplier$Mode;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class ModeSelectAction extends WindowAction {

    ModeSelectAction(ComboOrder input) {
        super();
        owner = input;
    }

    @Override
    public void onAction(ActionEvent e) {
        NewsContractsSupplier$Mode mode;
        if (ComboOrder.getSingleButton(owner).isSelected()) {
            mode = NewsContractsSupplier$Mode.SINGLE;
        } else {
            if (ComboOrder.getMultiButton(owner).isSelected()) {
                mode = NewsContractsSupplier$Mode.MULTI;
            } else {
                mode = NewsContractsSupplier$Mode.FILTERED;
            }
        }

        ComboOrder.setMode(owner, mode);
        ComboOrder.refresh(owner);
    }

    final ComboOrder owner;
}
