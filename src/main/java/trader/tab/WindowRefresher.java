/*
 * Window action that calls refresh on each window, which must be an ActivatableContainer.
 */
package trader.tab;

import jclient.Window2;

import trader.common.WindowAction;

class WindowRefresher implements WindowAction {
    final TabFinder finder;

    WindowRefresher(TabFinder finder)
    {
        this.finder = finder;
    }

    @Override public void accept(Window2 window) { ((ActivatableContainer) window).refresh(); }
}
