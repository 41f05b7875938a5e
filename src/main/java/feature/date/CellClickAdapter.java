/*
 * Clicking a date cell restarts the hint popup of the field the cell targets: the current hint is
 * cancelled and a fresh one is requested.
 */
package feature.date;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellClickAdapter extends MouseAdapter {
    final DateCell cell;
    final DateField2 panel;

    CellClickAdapter(DateCell dateCell, DateField2 dateField2) {
        this.cell = dateCell;
        this.panel = dateField2;
    }

    @Override 
    public void mouseClicked(MouseEvent event) {
        // Drop the current hint popup, then show the hint again.
        PopupPositioner.triggerDismiss(DateField2.mouseHandlerOf(this.cell.target));
        // showAsync anchors the new hint on the picker's label, not its text field.
        PopupPositioner.triggerShowAsync(DateField2.mouseHandlerOf(this.cell.target));
    }
}
