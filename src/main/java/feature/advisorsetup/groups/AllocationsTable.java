/*
 * Table for the group-and-profile view that opens the panel's editors from clicks. A row holding a
 * profile opens the profile editor, and other rows open their group in the combined dialog. A hand
 * cursor appears over cells that the panel's GroupProfileTableModel marks as highlighted.
 */
package feature.advisorsetup.groups;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.table.TableColumnModel;

import feature.advisorsetup.core.AdvisorTable;
import feature.advisorsetup.core.AdvisorTableModel;

class AllocationsTable extends AdvisorTable
{
    final AllocationsPanel panel;
    
    AllocationsTable(AllocationsPanel panel, AdvisorTableModel model, TableColumnModel columnModel)
    {
        super(model, columnModel);
        this.panel = panel;
        // Cursor 12 is Cursor.HAND_CURSOR; it is shown while isCellEditable is true for the
        // pointer.
        AllocationsPanel.installHoverCursor(this, Cursor.getPredefinedCursor(12), (Predicate<MouseEvent>) this::isCellEditable);
    }
    
    @Override
    protected void onCellClicked(int nrow, int ncolumn, MouseEvent e)
    {
        if (AllocationsPanel.profileAt(this.panel, nrow) != null) {
            AllocationsPanel.editProfile(this.panel, AllocationsPanel.profileAt(this.panel, nrow), false);
            return;
        }
        AllocationsPanel.editGroupAndProfile(this.panel, AllocationsPanel.groupForRow(this.panel, nrow), false);
    }
    
    @Override
    protected void onMouseClicked(MouseEvent e)
    {
        // Multi-clicks go to the superclass, while single clicks open a group only on a
        // highlighted cell.
        if (e.getClickCount() != 1) {
            super.onMouseClicked(e);
            return;
        }
        if (!isCellEditable(e)) {
            return;
        }
        AllocationsPanel.editGroupAndProfile(this.panel, AllocationsPanel.groupForRow(this.panel, rowAtPoint(e.getPoint())), false);
    }
    
    private boolean isCellEditable(MouseEvent e)
    {
        Point p = e.getPoint();
        int row = rowAtPoint(p);
        // The view column is turned into a model index so that moved columns still match the
        // model's highlight data.
        int column = convertColumnIndexToModel(columnAtPoint(p));
        return AllocationsPanel.getProfileTableModel(this.panel).isHighlighted(row, column);
    }
}
