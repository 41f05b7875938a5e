package feature.performance.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh button of a PortfolioModel: refreshes its host on press.
 */
class EventTypeMapping implements ActionListener {
    private final PortfolioModel panel;

    EventTypeMapping(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onRefresh();
    }
}
