/*
 * Window action that passes a fixed contract and flag to each container's setContract;
 * WindowSymbolUpdater is identical except that it calls updateContract.
 */
package trader.tab;

import jclient.Contract2;
import jclient.Window2;

import trader.common.WindowAction;

class WindowSymbolSetter implements WindowAction {
    final Contract2 contract;
    final boolean flag;
    final TabFinder finder;

    WindowSymbolSetter(TabFinder finder, Contract2 contract, boolean flag)
    {
        this.finder = finder;
        this.contract = contract;
        this.flag = flag;
    }

    @Override public void accept(Window2 window) { ((ActivatableContainer) window).setContract(contract, flag); }
}
