/*
 * Window callback that makes a window visible only when it is the registered main window, compared
 * by identity; any other window is left untouched.
 */
package trader.tab;

import feature.mainwin.MainWindowRegistry;
import feature.mainwin.WindowCallback;

import jclient.TabWindow;

class VisibleWindowShower implements WindowCallback
{
    final TabManager manager;

    VisibleWindowShower(TabManager manager) { this.manager = manager; }

    @Override public void show(TabWindow window) { if(window == MainWindowRegistry.getMainWindow()) window.setVisible(true); }
}
