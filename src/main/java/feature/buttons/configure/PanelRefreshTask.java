package feature.buttons.configure;

import java.util.concurrent.Callable;

/**
 * Task that refreshes the panels of the owning configuration panel and the cell panel
 */
class PanelRefreshTask
        implements Callable<Void> {

    final CellSlotPanel cellPanel;
    final ButtonGroupConfigPanel panel;

    PanelRefreshTask(CellSlotPanel cells, ButtonGroupConfigPanel p) {
        cellPanel = cells;
        panel = p;
    }

    @Override
    public Void call() {
        // This refreshes the panels through the cell panel's owner, then refreshes the cell panel
        // again. It returns null as Callable<Void> requires.
        ButtonGroupConfigPanel.refreshPanels(cellPanel.owner);
        CellSlotPanel.refresh(cellPanel);
        return null;
    }
}
