package jclient;

import trader.tab.Tab;
import trader.tab.TabChangeListener;

/** Closes the column header popup when its window's container shows another tab. */
class TabSelectionListener implements TabChangeListener {
    final ColumnHeaderMenu owner;

    TabSelectionListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onTab(final Tab tab) {
        ColumnHeaderMenu.accessClosePopup(owner);
    }
}
