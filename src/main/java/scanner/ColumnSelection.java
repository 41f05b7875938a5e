package scanner;

import java.awt.LayoutManager;
import java.util.List;

import javax.swing.JComponent;

import belvalio.IExtraContentProvider;

import trader.tab.Tab;
import trader.tab.TabPanel;

/**
 * The panel of a scanner tab: its popup menu offers the entries of the tab's content menu.
 */
class ColumnSelection extends TabPanel {

    private final IExtraContentProvider menuSource;

    ColumnSelection(Tab tab, IExtraContentProvider menuSource, LayoutManager layout) {
        super(tab, layout);
        this.menuSource = menuSource;
    }

    @Override
    protected List<JComponent> getMenuItems() {
        return menuSource.getMenuItems();
    }
}
