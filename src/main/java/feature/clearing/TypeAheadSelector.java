package feature.clearing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

//
// Type-ahead key selection for ClearingComboBox. Typed characters build a prefix that is matched,
// case-insensitively, against the first column of the list rows; marker rows are skipped.
//
class TypeAheadSelector implements JComboBox.KeySelectionManager {
    private static final long timeoutMillis = 2000L;

    private final ClearingComboBox comboBox;
    private long lastKeyTime = 0L;
    private String prefix = "";

    TypeAheadSelector(ClearingComboBox comboBox) {
        this.comboBox = comboBox;
    }

    //
    // Type-ahead matching.  A pause longer than timeoutMillis starts a new prefix and opens the popup
    // on a match.  When the same single letter is pressed repeatedly (aaaaaa), the selection steps
    // through rows starting with that letter, wrapping at the end.
    //
    @Override
    public int selectionForKey(char keyChar, ComboBoxModel model) {
        boolean newSearch = false;
        boolean repeatedKey = false;
        long now = System.currentTimeMillis();

        // A gap of strictly more than 2000 ms starts over. Because lastKeyTime starts at 0, the
        // first key after construction or reset is always a new search.
        if (now - lastKeyTime > timeoutMillis) {
            newSearch = true;
            prefix = "" + keyChar;
        } else {
            // Pressing the same single letter again, in either case, keeps the one-letter prefix
            // and advances to the next match instead of growing the prefix to "aa".
            if (prefix.length() == 1 && prefix.equalsIgnoreCase("" + keyChar)) {
                repeatedKey = true;
            } else {
                prefix += keyChar;
            }
        }
        lastKeyTime = now;

        ClearingSelectionTable selectionTable = comboBox.getListComponent();
        int currentRow = selectionTable.currentRow();
        // Starting past the current row lets a repeated letter move on. An extended prefix starts
        // at the current row, so the selection stays put if that row still matches. Example: rows
        // 2 and 5 start with "b" and the current row is 2; a second "b" lands on 5 and a third
        // wraps back to 2.
        int startRow = repeatedKey ? currentRow + 1 : currentRow;

        int newRow = findRow(startRow, prefix);
        if (newRow != -1) {
            if (newSearch && !comboBox.isPopupVisible()) {
                comboBox.setPopupVisible(true);
            }
            if (newRow != currentRow) {
                selectionTable.setSelectedRow(newRow);
                selectionTable.scrollToCell(newRow, 0);
            }
        }

        // Always -1, so JComboBox leaves its own selection unchanged; the row is moved in the list
        // table above instead.
        return -1;
    }

    //
    // Scans rows starting from startRow (wrapping around to 0) for the first selectable row whose
    // value starts with the prefix.  Returns -1 if none matches.
    //
    private int findRow(int startRow, String prefix) {
        ClearingModel model = comboBox.getListModel();
        int rowCount = model.getRowCount();
        // An out-of-range start, such as currentRow + 1 past the last row, falls back to 0. An
        // empty model returns -1.
        int start = startRow >= 0 && startRow < rowCount ? startRow : 0;

        Object startValue = valueAt(start);

        //
        // If the starting row itself matches and is visible, accept it.
        //
        if (isVisibleValue(startValue) && startsWithIgnoreCase(startValue.toString(), prefix)) {
            return start;
        }

        //
        // Search forward from start+1 to end of list.
        //
        for (int i = start + 1; i < rowCount; i++) {
            Object val = valueAt(i);
            if (isVisibleValue(val) && startsWithIgnoreCase(val.toString(), prefix)) {
                return i;
            }
        }

        //
        // Wrap: search from 0 to start-1.
        //
        for (int i = 0; i < start; i++) {
            Object val = valueAt(i);
            if (isVisibleValue(val) && startsWithIgnoreCase(val.toString(), prefix)) {
                return i;
            }
        }

        return -1;
    }

    //
    // Reads the first-column value at the given row index.  Returns null if the row
    // is out of bounds.
    //
    private Object valueAt(int row) {
        ClearingModel model = comboBox.getListModel();
        if (row < 0 || row >= model.getRowCount()) {
            return null;
        }
        return model.getValueAt(row, 0);
    }

    //
    // Returns true if the value is non-null and not a marker row (text starting with two NUL characters).
    //
    private boolean isVisibleValue(Object value) {
        return
                value != null &&
                        !value.toString().startsWith("\0\0")
        ;
    }

    //
    // Case-insensitive prefix comparison.
    //
    private boolean startsWithIgnoreCase(String value, String prefix) {
        // Both sides are upper-cased with the default locale.
        return value.toUpperCase()
                .startsWith(prefix.toUpperCase())
        ;
    }

    //
    // Finds the first non-hidden row in the list.
    //
    int firstSelectableRow() {
        ClearingModel model = comboBox.getListModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            Object val = valueAt(i);
            if (isVisibleValue(val)) {
                return i;
            }
        }
        // Also returns 0 when no row is visible or the list is empty.
        return 0;
    }

    //
    // Clears type-ahead state.
    //
    void reset() {
        prefix = "";
        lastKeyTime = 0L;
    }
}
