/*
 * Runnable that chooses the column's panel area from its view mode.
 */
package feature.analystaction.ui;

import veldaren.wintab.grid.WintabViewMode;

class AreaSwitchTask implements Runnable {

    final RestrictionsColumn column;

    AreaSwitchTask(RestrictionsColumn c) {
        this.column = c;
    }

    @Override
    public void run() {
        String[] strings = AnalystFilter.getStrings();
        // With strings unset, COMPACT view sets COMPACT and returns; other views set LEFT and then
        // RIGHT, so RIGHT is the final area. With strings set, only RIGHT is set.
        if (strings == null) {
            if (RestrictionsColumn.getViewMode(column) == WintabViewMode.COMPACT) {
                RestrictionsColumn.setArea(column, ActionsPanelContainer$Area.COMPACT);
                return;
            }
            RestrictionsColumn.setArea(column, ActionsPanelContainer$Area.LEFT);
        }
        RestrictionsColumn.setArea(column, ActionsPanelContainer$Area.RIGHT);
    }
}
