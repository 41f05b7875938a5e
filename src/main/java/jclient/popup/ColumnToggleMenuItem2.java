package jclient.popup;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.activitymonitor.ui.ActivityMonitorPanel;

import jclient.ClientContext;
import jclient.ColumnTableModel;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.SectionMarker;

import jtable.row.BaseRowTable;

import jutils.ActionDispatcher;
import jutils.StringUtils;

import trader.common.data.table.DataTable;
import trader.common.tag.Tags;

public class ColumnToggleMenuItem2 extends ActionDispatcher {
    private DataTable table;
    private Column column;

    public ColumnToggleMenuItem2() {
        super(Tags.SHOW_COLUMN.text());
        addActionListener(new ColumnToggleListener(this));
    }

    /**
     * Hidden for a null table or column, inside an activity monitor panel, for column ids 560 and
     * 562, or when the layout cannot hide columns. Otherwise the label reads Hide when the layout
     * shows the column and Show when it does not.
     */
    public void updateState(DataTable table, Column column) {
        StringUtils[] flags = TypeSelectAction.flags();
        boolean noState = false;

        this.table = table;
        this.column = column;

        if (flags != null) {
            if (this.table == null || column == null) {
                setVisible(noState);
                return;
            }

            // within the activity monitor panel this menu item should not be displayed
            if (SwingUtilities.getAncestorOfClass(ActivityMonitorPanel.class, (JComponent)table) != null) {
                setVisible(noState);
                return;
            }

            if (column.getColumnId() == 560) {
                setVisible(noState);
                return;
            } else if (column.getColumnId() == 562) {
                setVisible(noState);
                return;
            }

            Layout layout = table.columnLayout();
            noState = layout.getDefinition().supportsHiding();
            if (flags != null) {
                if (!noState) {
                    setVisible(noState);
                    return;
                }
                // Visibility is the layout's for the column.
                noState = this.table.columnLayout().isColumnVisible(column.getColumnId());
            }

            if (noState) {
                setText(Tags.HIDE_COLUMN.text());
            } else {
                setText(Tags.SHOW_COLUMN.text());
            }

            // The label is updated even when this hides the item, that is, for any column that is
            // not a SectionMarker.
            setVisible(column instanceof SectionMarker);
        }
    }

    /**
     * Requires a prior updateState with a non-null table and column. It flips the column's
     * visibility in the layout, refreshes a ColumnTableModel and saves the layout.
     */
    private void onToggle() {
        Layout layout = table.columnLayout();

        StringUtils[] flags = TypeSelectAction.flags();
        boolean isVisible = layout.isColumnVisible(column.getColumnId());

        if (flags != null)
            isVisible = !isVisible;

        layout.setColumnVisible(column.getColumnId(), isVisible);

        BaseRowTable model = table.dataTableModel();

        if (flags != null) {
            if (model instanceof ColumnTableModel) {
                ((ColumnTableModel)model).refreshColumns();
            }

            ClientContext.instance().layoutPersistence().save(layout);
        }
    }

    static void toggle(ColumnToggleMenuItem2 item) {
        item.onToggle();
    }
}
