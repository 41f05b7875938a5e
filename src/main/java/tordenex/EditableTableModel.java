/*
 * Keeps an editable one-column list of exchange names for a JTable, with an empty row at the end
 * for typing a new one. Typed text goes through setValueAt, which uppercases it and splits it into
 * tokens. If any token is already listed the whole edit is dropped; otherwise the tokens are
 * written into consecutive rows. The button handlers act on the selected row after cancelling any
 * open edit. addRow and ensureTrailingRow fire no event of their own, and setTable must come
 * before any method that uses the table.
 */
package tordenex;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import ji18n.Language;

import jutils.StringUtils;

public class EditableTableModel extends AbstractTableModel {
    /**
     * getRows hands out this same Vector, so changes made through it bypass table events.
     */
    private Vector rows = new Vector();
    private JTable table;
    private static final String[] COLUMN_NAMES = new String[] { Language.get("Exchange") };

    public Vector getRows() {
        return this.rows;
    }

    public JTable getTable() {
        return this.table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    /**
     * Appends a copy of each entry, carrying only its exchange, after any rows already present,
     * then adds the trailing empty row if needed and fires one change. When the main flag is zero
     * it stops after the first entry and does neither.
     */
    public void setRows(Vector rows) {
        int controlM = ControlFlags.mainFlag();
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            ExchangeEntry contextExchange = new ExchangeEntry();
            contextExchange.setExchange(((ExchangeEntry)iterator.next()).getExchange());
            this.addRow(contextExchange);

            if (controlM == 0) {
                return;
            }
        }

        this.ensureTrailingRow();
        this.fireTableDataChanged();
    }

    public void stopEditing() {
        int controlN = ControlFlags.altFlag();
        TableCellEditor tableCellEditor = this.table.getCellEditor();
        if (controlN == 0) {
            if (tableCellEditor == null) {
                return;
            }
        }

        tableCellEditor.stopCellEditing();
    }

    public void cancelEditing() {
        TableCellEditor tableCellEditor = this.table.getCellEditor();
        int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (tableCellEditor == null) {
                return;
            }
        }

        tableCellEditor.cancelCellEditing();
    }

    /**
     * With the alt flag zero and no selection, only the "Select_a_row" message is shown. Otherwise
     * the open edit is cancelled first, so its pending text cannot land in a shifted row, and an
     * empty row is inserted above the selected one.
     */
    public void onInsertNewEmptyRow() {
        int controlN = ControlFlags.altFlag();
        int rowIndex = this.table.getSelectedRow();
        if (controlN == 0) {
            if (rowIndex == -1) {
                StringUtils.showMessage(this.table, Language.get("Select_a_row"));
                return;
            }

            this.cancelEditing();
            this.insertRow(rowIndex);
        }
    }

    // Keeps an empty row at the end of the list for new input
    public void ensureTrailingRow() {
        ExchangeEntry contextExchange = null;
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (this.rows.size() == 0) {
                this.addRow(new ExchangeEntry());
                return;
            }
            contextExchange = (ExchangeEntry)this.rows.lastElement();
        }
        if (controlM != 0) {
            if (contextExchange == null) {
                this.addRow(new ExchangeEntry());
                return;
            }
        }
        if (controlM != 0) {
            if (contextExchange == null) {
                return;
            }
        }
        // Nothing is added when the last row's exchange is empty, so repeated calls add at most
        // one row; for example, [NYSE] becomes [NYSE, ""] and a second call leaves it so.
        if (!StringUtils.isNotEmpty(contextExchange.getExchange())) {
            return;
        }
        this.addRow(new ExchangeEntry());
    }

    public void insertRow(int rowIndex) {
        this.insertRowAt(rowIndex, new ExchangeEntry());
    }

    public void insertRowAt(int index, ExchangeEntry contextExchange) {
        this.rows.add(index, contextExchange);
        this.fireTableDataChanged();
    }

    public void addRow(ExchangeEntry contextExchange) {
        this.rows.add(contextExchange);
    }

    public void onMoveRowDown() {
        int controlN = ControlFlags.altFlag();
        int rowIndex = this.table.getSelectedRow();
        if (controlN == 0) {
            if (rowIndex == -1) {
                StringUtils.showMessage(this.table, Language.get("Select_a_row"));
                return;
            }

            this.cancelEditing();
            this.moveRowDown(rowIndex);
        }
    }

    /**
     * Inserts the row again one place up, which pushes the original to rowIndex + 1, then removes
     * that one; for example, [A, B, C] with rowIndex 2 becomes [A, C, B, C] and then [A, C, B].
     * Row 0 stays put.
     */
    public void moveRowUp(int rowIndex) {
        if (rowIndex < 1) {
            return;
        }
        Object rowToMove = this.rows.get(rowIndex);
        this.rows.add(rowIndex - 1, rowToMove);
        this.rows.remove(rowIndex + 1);
        this.fireTableDataChanged();
        this.table.setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
    }

    public void onMoveRowUp() {
        int controlM = ControlFlags.mainFlag();
        int rowIndex = this.table.getSelectedRow();
        if (controlM != 0) {
            if (rowIndex == -1) {
                StringUtils.showMessage(this.table, Language.get("Select_a_row"));
                return;
            }

            this.cancelEditing();
            this.moveRowUp(rowIndex);
        }
    }

    /**
     * The copy lands at rowIndex + 2 before the original is removed; for example, [A, B, C] with
     * rowIndex 0 becomes [A, B, A, C] and then [B, A, C]. The last row, counting the trailing
     * empty one, stays put.
     */
    public void moveRowDown(int rowIndex) {
        if (rowIndex >= this.getRowCount() - 1) {
            return;
        }
        Object rowToMove = this.rows.get(rowIndex);
        this.rows.add(rowIndex + 2, rowToMove);
        this.rows.remove(rowIndex);
        this.fireTableDataChanged();
        this.table.setRowSelectionInterval(rowIndex + 1, rowIndex + 1);
    }

    public void onDeleteRow() {
        int controlM = ControlFlags.mainFlag();
        int rowIndex = this.table.getSelectedRow();
        if (controlM != 0) {
            if (rowIndex == -1) {
                StringUtils.showMessage(this.table, Language.get("Select_a_row"));
                return;
            }

            this.cancelEditing();
            this.removeRow(rowIndex);
        }
    }

    /**
     * With the main flag nonzero, indexes outside the list are ignored, and deleting never leaves
     * the table with no row to type into.
     */
    public void removeRow(int rowIndex) {
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (rowIndex < 0) {
                return;
            }
            if (rowIndex >= this.rows.size()) {
                return;
            }
            if (controlM == 0) {
                this.fireTableDataChanged();
                return;
            }

        }
        // The last remaining row is cleared instead of removed
        if (controlM != 0 && this.rows.size() == 1) {
            ((ExchangeEntry)this.rows.get(0)).setExchange("");
            this.fireTableDataChanged();
        } else {
            this.rows.remove(rowIndex);
            this.fireTableDataChanged();
        }
    }

    /**
     * Gives the index of the first non-empty row other than exceptRow (-1 excludes none) whose
     * exchange equals value exactly. It gives Integer.MAX_VALUE when nothing matches and for any
     * empty value. For example, rows [NYSE, ARCA, ""] with ARCA give 1 for exceptRow -1 and
     * MAX_VALUE for exceptRow 1.
     */
    private int indexOfValue(String value, int exceptRow) {
        int controlM = ControlFlags.mainFlag();
        boolean isEmpty = StringUtils.isEmpty(value);

        if (controlM != 0) {
            if (isEmpty) {
                return Integer.MAX_VALUE;
            }
        }
        for (int i = 0; i < this.rows.size(); ++i) {
            ExchangeEntry row = (ExchangeEntry)this.rows.get(i);

            if (controlM != 0) {
                boolean present = StringUtils.isNotEmpty(row.getExchange());

                if (controlM == 0) {
                    return present ? 1 : 0;
                }

                if (present) {
                    boolean matches = row.getExchange().equals(value);

                    if (controlM != 0) {
                        if (matches) {
                            int expected = -1;
                            int actual = exceptRow;

                            if (controlM != 0) {
                                if (actual == expected) {
                                    return i;
                                }
                                actual = i;

                                if (controlM == 0) {
                                    return actual;
                                }
                                expected = exceptRow;
                            }
                            if (actual != expected) {
                                return i;
                            }
                        }
                    }
                }
            }

            if (controlM == 0) {
                break;
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Row 0 must exist and hold a non-null exchange whenever the table asks, since the class of
     * its value is returned.
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        return this.getValueAt(0, columnIndex).getClass();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((ExchangeEntry)this.rows.get(rowIndex)).getExchange();
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Concatenation turns a null value into the text "null". Splitting on runs of non-word
        // characters turns "nyse, arca" into [NYSE, ARCA], and turns an empty edit into one empty
        // token, which clears the row.
        String raw = "" + aValue;
        String[] tokens = raw.toUpperCase()
                .split("\\W++");
        int controlM = ControlFlags.mainFlag();
        final int tokenCount = tokens.length;
        int ti = 0;
        while (ti < tokenCount) {
            if (controlM == 0) {
                break;
            }
            String token = "" + tokens[ti];
            // The first token is checked against every row except the edited one, so re-entering a
            // row's own value passes; later tokens are checked against all rows. A single
            // duplicate drops the whole edit.
            boolean isDuplicate = this.checkDuplicate(token, (ti != 0) ? -1 : rowIndex);
            if (isDuplicate) {
                this.ensureTrailingRow();
                return;
            }
            ++ti;
        }

        // The first token replaces the edited row, the others are inserted below it
        int ti2 = tokenCount - 1;
        while (ti2 >= 0) {
            if (controlM == 0) {
                return;
            }
            // Tokens go in from last to first at rowIndex + 1, each pushing the ones inserted
            // before it down, so they end up in typed order; for example, "a b c" on row 2 leaves
            // A, B and C in rows 2, 3 and 4.
            String currentToken = "" + tokens[ti2];
            if (ti2 == 0) {
                ((ExchangeEntry)this.rows.get(rowIndex)).setExchange(currentToken);
            } else {
                ExchangeEntry newEntry = new ExchangeEntry();
                newEntry.setExchange(currentToken);
                this.insertRowAt(rowIndex + 1, newEntry);
            }

            --ti2;
        }
        this.ensureTrailingRow();
        this.fireTableDataChanged();
    }

    /**
     * With the main flag nonzero, a match from indexOfValue shows the "Already_on_the_list"
     * message and gives true, and no match gives false.
     */
    private boolean checkDuplicate(String value, int exceptRow) {
        final int controlM = ControlFlags.mainFlag();
        int matchIndex = this.indexOfValue(value, exceptRow);
        if (controlM != 0) {
            if (matchIndex != Integer.MAX_VALUE) {
                StringUtils.showMessage(this.table, Language.get("Already_on_the_list"));
                return true;
            }

            matchIndex = 0;
        }

        return (matchIndex & 1) != 0;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int controlN = ControlFlags.altFlag();
        if (controlN == 0) {
            return columnIndex == 0;
        }

        boolean isEditable = (columnIndex & 1) != 0;
        return isEditable;
    }
}
