package trader.tab;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel that holds everything a tab shows; it knows the tab it belongs to.
 */
public class TabContainer extends JPanel implements TabContent {

    private final Tab tab;

    public TabContainer(Tab tab, LayoutManager layout) {
        super(layout);
        this.tab = tab;
    }

    @Override
    public Tab getTab() {
        return tab;
    }
}
