/*
 * OrderTable subclass that passes its last five constructor arguments straight to the superclass
 * and keeps the VisualConfigOwner in a field. destroy is overridden with an empty body, so a call
 * to it runs none of OrderTable's destroy code.
 */
package feature.configure.data_holders;

import jcolumn.Layout;

import belvalio.IContentProvider;

import trader.common.data.table.TableModelHolder;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.order.OrderTable;
import trader.common.order.DestinationTreeModel;

class FXVisualConfig$7$1$2 extends OrderTable {

    final VisualConfigOwner row;

    FXVisualConfig$7$1$2(VisualConfigOwner owner, HotkeyHandler2 hotkeyhandler2,
        DestinationTreeModel config, TableModelHolder tablemodelholder, IContentProvider icontentprovider, Layout layout) {
        super(hotkeyhandler2, config, tablemodelholder, icontentprovider, layout);
        this.row = owner;
    }

    @Override
    public void destroy() {
    }
}
