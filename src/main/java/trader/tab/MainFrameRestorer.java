/*
 * Window restorer for main frames: it carries the manager and two entry lists and forwards each
 * restore to TabManager.restoreWindow with the MainFrame type name. The lists are stored, not
 * copied, so the creator shares them with restoreWindow.
 */
package trader.tab;

import java.util.List;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;

class MainFrameRestorer implements WindowRestorer {
    final TabManager manager;
    final List otherEntries;
    final List entries;

    MainFrameRestorer(TabManager manager, List entries, List otherEntries)
    {
        this.manager = manager;
        this.entries = entries;
        this.otherEntries = otherEntries;
    }

    @Override
    public void restore(int num, WindowConfiguration config, DesktopConfig desktopConfig)
    {
        TabManager.restoreWindow(manager, num, config, desktopConfig, entries, otherEntries, "MainFrame");
    }
}
