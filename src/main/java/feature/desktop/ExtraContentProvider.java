/*
 * Builds the extra menu components for a desktop window. When stateFlags() is non-null, a tabbed
 * window gets at most the tab item, and only when its selected tab exists and its descriptor is
 * detachable. A window that is not tabbed gets the window item only when RowModel reports window
 * actions. The list may come back empty.
 */
package feature.desktop;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import feature.tabs.TabHost;

import belvalio.IExtraContentProvider;

import jutils.StringUtils;

import trader.common.tag.Tags;

final class ExtraContentProvider implements IExtraContentProvider {
    final DesktopWindow window;

    ExtraContentProvider(DesktopWindow desktopWindow) {
        this.window = desktopWindow;
    }

    @Override // belvalio.IExtraContentProvider
    public List<JComponent> getExtraComponents() {
        StringUtils[] flags = DockableWindow.stateFlags();
        ArrayList arrayList = new ArrayList();
        boolean tabbed = this.window.isTabbed();
        if (flags != null) {
            if (tabbed) {
                TabHost selectedTab = this.window.getSelectedTab();
                TabHost tab = selectedTab;
                tabChecked: {
                    if (flags != null) {
                        if (tab == null) {
                            break tabChecked;
                        }
                        tab = selectedTab;
                    }
                    if (DividendsSplitsKey.isDetachable(tab.getDescriptor())) {
                        arrayList.add(new TabMenuItem(this, Tags.TAB_MENU_ITEM.getText()).createComponent());
                    }
                }
                // Returning here means a tabbed window never gets the window item, even when it
                // has window actions.
                if (flags != null) {
                    return arrayList;
                }
            }
            tabbed = RowModel.hasWindowActions(this.window);
        }
        if (tabbed) {
            arrayList.add(new WindowMenuItem(this, Tags.WINDOW_MENU_ITEM.getText()).createComponent());
        }
        return arrayList;
    }
}
