package jalrotor.portfolio;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;

/**
 * Toolbar action of the default and summary portfolio sections: switches the section between
 * its compact and its full rows.
 */
class AlgoHintState extends WindowAction {
    private final PortfolioPanel panel;

    AlgoHintState(PortfolioPanel panel, String text, Icons icon) {
        super(text, icon);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        panel.setCompactMode(!panel.getTableModel().isCompact());
    }
}
