/*
 * Keeps the alert time shown in a calendar meta table in step with alert updates and removals.
 * Each callback looks up a row through findRowForAlert, writes the alert's trigger time into it or
 * clears it, and then fires an update for that single row so the table repaints it.
 */
package feature.calendars.unified.ui.meta;

import java.util.ArrayList;

import jutils.StringUtils;

import trader.alert.data.Alert;
import trader.alert.data.AlertListener;

class CalendarMetaAlertListener implements AlertListener {
    final CalendarMetaTableModel model;

     CalendarMetaAlertListener(CalendarMetaTableModel calendarmetamodel) {
        model = calendarmetamodel;
    }

     @Override
     public void onAlertUpdated(Alert alert) {
         boolean unifiedMode = CalendarMetaColumn.isUnifiedMode();
         CalendarMetaRow row = findRowForAlert(alert);
        if(unifiedMode && row == null) {
            return;
        }
        row.setAlertTime(alert.getTriggerTime());
        // The same index is passed as both first and last row, so only the changed row is
        // repainted.
        model.fireTableRowsUpdated(model.getRowIndex((Object) row), model.getRowIndex((Object) row));
    }

    @Override
    public void onAlertRemoved(int i, Alert alert) {
         boolean legacyMode = CalendarMetaColumn.isLegacyMode();
         CalendarMetaRow row = findRowForAlert(alert);
        if(!legacyMode && row == null) {
            return;
        }
        row.setAlertTime(null);
        model.fireTableRowsUpdated(model.getRowIndex((Object) row), model.getRowIndex((Object) row));
    }

    /**
     * Returns null when the alert has no reference id. In unified mode it returns the first row
     * whose reference id equals the alert's, or null if none does. The loop walks a new ArrayList
     * copy of the model's rows, not the model's own list.
     */
    private CalendarMetaRow findRowForAlert(Alert alert) {
         boolean legacyMode = CalendarMetaColumn.isLegacyMode();
        if(StringUtils.isNotEmpty(alert.getReferenceId())) {
            for(CalendarMetaRow r : new ArrayList<CalendarMetaRow>(model.getData().getRows())) {
                if(legacyMode || StringUtils.areEqual(r.getReferenceId(), alert.getReferenceId())) {
                    return r;
                }
                if(legacyMode) {
                    break;
                }
            }

        }
        return null;
    }
}
