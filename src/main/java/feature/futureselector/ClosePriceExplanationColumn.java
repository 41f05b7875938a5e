/*
 * Swing table model with three columns (entry, value, note) over a list of SummaryModel rows,
 * which also tracks the selected row and picks the contract the list stands for. setEntries swaps
 * the whole list, calling hide on the old entries and show on the new ones before firing one
 * data-change event. selectRow leaves at most one entry selected and fires updates only for rows
 * whose flag changed. selectedContract prefers the first continuous entry's child contract and
 * otherwise falls back to the first row's own contract.
 */
package feature.futureselector;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jclient.Contract2;

import jutils.StringUtils;

public class ClosePriceExplanationColumn
extends AbstractTableModel {
    private static final int COL_NAME = 0;
    private static final int COL_VALUE = 1;
    private static final int COL_NOTE = 2;
    
    private final List<SummaryModel> entries = new ArrayList<>();

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return this.entries.size();
    }

    @Override
    public Object getValueAt(
            final int rowIndex,
            final int columnIndex) {
        // An out-of-range row or column gives an empty string instead of throwing.
        if ((rowIndex < 0)
                || (rowIndex >= getRowCount())) {
            return "";
        }
        if ((columnIndex < 0)
                || (columnIndex >= getColumnCount())) {
            return "";
        }
        final SummaryModel entry = this.entries.get(rowIndex);
        switch (columnIndex) {
        case COL_NAME:
            // The name column returns the whole entry object rather than a string, so its renderer
            // receives the SummaryModel itself.
            return entry;

        case COL_VALUE:
            return entry.getValue();

        case COL_NOTE:
            return entry.getNote();

        default:
            // should not happen
            return "";
        }
    }

    void setEntries(
            final List<SummaryModel> newEntries) {
        // hide runs on the old entries before they are dropped and show on the new ones after they
        // are added, so no entry is left shown once it leaves the list.
        hideEntries();
        this.entries.clear();
        this.entries.addAll(newEntries);
        showEntries();
        fireTableDataChanged();
    }

    /**
     * Wraps this model and the row in an AccountSpecs task and hands it to StringUtils.invokeLater
     * instead of running it now.
     */
    void runLater(
            final int rowIndex) {
        AccountSpecs task =
            new AccountSpecs(this, rowIndex);
        StringUtils.invokeLater(task);
    }

    void showEntries() {
        for (final SummaryModel entry : this.entries) {
            entry.show();
        }
    }

    void hideEntries() {
        for (final SummaryModel entry : this.entries) {
            entry.hide();
        }
    }

    /**
     * Returns null for a negative or too-large index rather than throwing; the cell renderer
     * checks for that null.
     */
    public SummaryModel entryAt(
            final int rowIndex) {
        if (rowIndex < 0) {
            return null;
        }
        if (rowIndex < getRowCount()) {
            return this.entries.get(rowIndex);
        }
        return null;
    }

    private SummaryModel findContinuousEntry() {
        for (SummaryModel entry : this.entries) {
            if (entry.getType() == FutureSelectTableEntry$Type.CONT_FUTURE) {
                // first continuous future entry
                return entry;
            }
        }
        return null;
    }

    /**
     * Example: with rows [CONTRACT A, CONT_FUTURE B whose child is C], the result is C; if B's
     * child is empty, the result is A's contract, because row 0 is a CONTRACT; an empty list gives
     * Contract2.EMPTY.
     */
    public Contract2 selectedContract() {
        SummaryModel item = findContinuousEntry();
        if ((item != null)
                && !Contract2.isEmpty(item.getChildContract())) {
            // use the continuous entry's child contract, since it exists
            return item.getChildContract();
        }
        // otherwise fall back to the first item
        item = entryAt(0);
        if (item == null) {
            // can't find any item
            // return empty contract
            return Contract2.EMPTY;
        } else if (item.getType()
                == FutureSelectTableEntry$Type.CONTRACT) {
            // regular future
            return item.getContract();
        } else if (item.getType()
                == FutureSelectTableEntry$Type.CONT_FUTURE) {
            // continuous entry
            return item.getContract();
        }
        // any other entry type
        return Contract2.EMPTY;
    }

    void selectRow(
            final int rowIndex) {
        // A rowIndex outside the list deselects every row, and rows whose flag is already correct
        // fire no event.
        for (int i = 0; i < this.entries.size(); i++) {
            SummaryModel entry = this.entries.get(i);
            if (i == rowIndex) {
                if (!entry.isSelected()) {
                    entry.setSelected(true);
                    fireTableRowsUpdated(i, i);
                }
            } else {
                if (entry.isSelected()) {
                    entry.setSelected(false);
                    fireTableRowsUpdated(i, i);
                }
            }
        }
    }
}
