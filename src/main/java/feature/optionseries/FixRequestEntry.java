package feature.optionseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The pointer over a series tab: entering it shows the expiry's details as the tab's tooltip and
 * draws the tab again (hovered); leaving draws it plain again.
 */
class FixRequestEntry extends MouseAdapter {

    private final SeriesTabComponent tab;
    private final SeriesTabsPanel provider;

    FixRequestEntry(SeriesTabComponent tab, SeriesTabsPanel provider) {
        this.tab = tab;
        this.provider = provider;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        String tip = ExpiryTabBar.getModel(provider).getTooltip(tab.getIndex());
        tab.setToolTipText(tip == null || tip.isEmpty() ? null : tip);
        tab.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        tab.repaint();
    }
}
