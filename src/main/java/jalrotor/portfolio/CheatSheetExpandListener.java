package jalrotor.portfolio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import trader.common.cheatsheet.CheatSheetItem;

/** Shows the cheat sheet of a portfolio section once the section is expanded. */
class CheatSheetExpandListener implements ChangeListener {
    private final PortfolioPanel panel;
    private final CheatSheetItem sheet;

    CheatSheetExpandListener(PortfolioPanel panel, CheatSheetItem sheet) {
        this.panel = panel;
        this.sheet = sheet;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (panel.getTableView().isExpanded()) {
            panel.showCheatSheetWhenReady(sheet);
        }
    }
}
