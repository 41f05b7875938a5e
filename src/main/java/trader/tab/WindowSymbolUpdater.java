/*
 * Window action that passes the stored contract and flag to each container's updateContract; it is
 * the counterpart of WindowSymbolSetter, which calls setContract instead.
 */
package trader.tab;

import jclient.Contract2;
import jclient.Window2;

import trader.common.WindowAction;

class WindowSymbolUpdater implements WindowAction {
    final Contract2 contract;
    final boolean flag;
    final TabFinder finder;

    WindowSymbolUpdater(TabFinder finder, Contract2 contract, boolean flag)
    {
        this.finder = finder;
        this.contract = contract;
        this.flag = flag;
    }

    @Override
    public void accept(Window2 window) {
        ((ActivatableContainer) window).updateContract(contract, flag);
    }
}
