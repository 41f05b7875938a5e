package feature.desktop;

import java.awt.event.ActionEvent;

import feature.tabs.TabHost;

import trader.action.WindowAction;

/**
 * Extra menu entry of a tabbed window: opens the context menu of the tab selected in the window.
 */
final class TabMenuItem extends WindowAction {
    private final ExtraContentProvider provider;

    TabMenuItem(ExtraContentProvider provider, String text) {
        super(text);
        this.provider = provider;
    }

    @Override
    public void perform(ActionEvent e) {
        TabHost tab = provider.window.getSelectedTab();
        if (tab != null) {
            tab.showContextMenu();
        }
    }
}
