/*
 * Runnable that turns automatic focus requests back on for each window in its collection; each
 * element must be an IToFrontAsGroupWindow, or the cast in run throws ClassCastException.
 */
package feature.welcome;

import java.util.Collection;
import java.util.Iterator;

import twslaunch.jclient.IToFrontAsGroupWindow;

class FocusRequestTask implements Runnable {

    FocusRequestTask(Flags owner, Collection windows) {
        this.owner = owner;
        this.windows = windows;
    }

    @Override
    public void run() {
        for (Iterator it = windows.iterator(); it.hasNext();) {
            ((IToFrontAsGroupWindow) it.next()).setAutoRequestFocus(true);
        }
    }

    final Collection windows;

    final Flags owner;

}
