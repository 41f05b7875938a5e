/*
 * Window action that closes each window it is given; each window must be an ActivatableContainer,
 * because it is cast.
 */
package trader.tab;

import jclient.Window2;

import trader.common.WindowAction;

class WindowCloser implements WindowAction {
    final TabFinder finder;

    WindowCloser(TabFinder finder) { this.finder = finder; }

    @Override public void accept(Window2 window) { ((ActivatableContainer) window).close(); }
}
