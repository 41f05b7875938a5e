package jtable.expandable;

import java.util.Collection;

import belvalio.IContentProvider;

import jalrotor.base.AccountTableModel;

/**
 * An expandable model as a table shows it: the rows of collapsed groups are left out of the
 * view, and the row mapping converts between view rows and model rows.
 */
public class ExpandableTableView extends ExpandableModel {

    private final RowMapping rowMapping = new RowMapping();

    public ExpandableTableView(IContentProvider contentProvider, String key, AccountTableModel tableModel, Collection<String> initialKeys) {
        super(contentProvider, key, tableModel, initialKeys);
    }

    /** Converts between the view's rows and the model's. */
    public RowMapping getRowMapping() {
        return rowMapping;
    }

    /** The view rows of the model: the rows not hidden in a collapsed group. */
    public final class RowMapping {
        /** The model row shown at the view row; -1 when none is. */
        public int toModelRow(int viewRow) {
            return getRowMapper().toSourceRow(viewRow);
        }

        /** The number of rows in view. */
        public int getTotalRows() {
            return getExpansionModel().getLastRowIndex();
        }
    }
}
