package feature.performance.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open-in-window button of a PortfolioModel: moves the view to a permanent window.
 */
class BotAction implements ActionListener {
    private final PortfolioModel panel;

    BotAction(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PortfolioModel.showInPermWindowOf(panel);
    }
}
