package jalrotor.portfolio;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;

/**
 * Toolbar action of a portfolio section: reads the section's positions again from the server.
 */
class DatePanel extends WindowAction {
    private final PortfolioPanel panel;
    private final PortfolioKey sectionType;

    DatePanel(PortfolioPanel panel, String text, Icons icon, PortfolioKey sectionType) {
        super(text, icon);
        this.panel = panel;
        this.sectionType = sectionType;
    }

    @Override
    public void perform(ActionEvent e) {
        if (panel.getTable().sectionType() == sectionType) {
            panel.refreshData();
        }
    }
}
