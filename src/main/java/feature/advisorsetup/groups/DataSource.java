package feature.advisorsetup.groups;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

import feature.advisorsetup.core.AdvisorTable;
import feature.advisorsetup.core.AdvisorTableModel;

import jfa.groups.Group;

/**
 * Table of the groups outside group mode. Opening a row edits its group.
 */
class DataSource extends AdvisorTable
{
    final AllocationsPanel panel;

    DataSource(AllocationsPanel panel, AdvisorTableModel model, TableColumnModel columnModel)
    {
        super(model, columnModel);
        this.panel = panel;
    }

    @Override
    protected void onCellClicked(int nrow, int ncolumn, MouseEvent e)
    {
        super.onCellClicked(nrow, ncolumn, e);
        // The view row indexes the panel's group list; a row past it opens nothing.
        Group group = AllocationsPanel.groupAt(this.panel, nrow);
        if (group != null) {
            AllocationsPanel.editGroup(this.panel, group, false);
        }
    }
}
