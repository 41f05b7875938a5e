package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ToolTipManager;

import feature.dividends.DerivedSchedule;

import jclient.TableRow;

/**
 * Waits for the dividend schedules of a row's contract: when they come the row is refreshed and,
 * when a mouse event asked for them, the tooltip under the mouse is shown again.
 */
class ScheduleRequest implements Consumer<List<DerivedSchedule>> {
    private final TableRow row;
    private final MouseEvent mouse;

    ScheduleRequest(TableRow row, MouseEvent mouse) {
        this.row = row;
        this.mouse = mouse;
    }

    @Override
    public void accept(List<DerivedSchedule> schedules) {
        row.refresh();
        if (mouse != null) {
            Component source = mouse.getComponent();
            if (source != null && source.isShowing()) {
                ToolTipManager.sharedInstance().mouseMoved(mouse);
            }
        }
    }
}
