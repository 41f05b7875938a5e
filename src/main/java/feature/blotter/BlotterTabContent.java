package feature.blotter;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabContent;

/**
 * The content of a blotter window tab: it shows the selected tab of its container.
 */
class BlotterTabContent extends JPanel implements TabContent {

    private final ActivatableContainer container;

    BlotterTabContent(ActivatableContainer container) {
        super(new BorderLayout());
        this.container = container;
    }

    /** The selected tab of the container, when it has none placed around this content. */
    @Override
    public Tab getTab() {
        Tab tab = TabContent.super.getTab();
        return tab != null ? tab : container.getSelectedTab();
    }
}
