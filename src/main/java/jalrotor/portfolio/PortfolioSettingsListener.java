/*
 * On a settings change, marks all data of the portfolio table's model as changed, then repaints
 * the table.
 */
package jalrotor.portfolio;

import belvalio.event.SettingsListener;

/** Applies changed settings to the portfolio table. */
class PortfolioSettingsListener implements SettingsListener {
    private final PortfolioTable table;

    PortfolioSettingsListener(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void onSettingsChanged() {
        // The callback carries no detail of what changed, so every row is redrawn.
        PortfolioTable.getModelOf(table).fireTableDataChanged();
        table.repaint();
    }
}
