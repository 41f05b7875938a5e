package feature.advisorsetup.groups;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Table of the accounts view: the profile rows or the account rows of the chosen group. Cells are
 * edited only while the view is active; the copy key puts the selected rows (all rows when none is
 * selected) on the clipboard as tab-separated text.
 */
public class AccountsViewTable extends JTable {

    private static final String COPY_ACTION = "copyRows";

    private final AccountsView view;

    public AccountsViewTable(AccountsView view, SortableTableModel<?> model) {
        super(model);
        this.view = view;
        setFillsViewportHeight(true);
        setSurrendersFocusOnKeystroke(true);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return view.isActive() && super.isCellEditable(row, column);
    }

    /** Selects the cell, starts editing it and takes the focus. */
    public void transferFocus(int row, int column) {
        changeSelection(row, column, false, false);
        editCellAt(row, column);
        requestFocusInWindow();
    }

    /** Binds the copy key of the platform to copying the rows as text. */
    public void registerCopyListener() {
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        getInputMap(WHEN_FOCUSED).put(copy, COPY_ACTION);
        getActionMap().put(COPY_ACTION, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyRows();
            }
        });
    }

    /** The selected rows, or all rows when none is selected, one line each with tab-separated cells. */
    public String getRowsText() {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            rows = new int[getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
        }
        StringBuilder text = new StringBuilder();
        for (int row : rows) {
            for (int column = 0; column < getColumnCount(); column++) {
                if (column > 0) {
                    text.append('\t');
                }
                Object value = getValueAt(row, column);
                text.append(value == null ? "" : value.toString());
            }
            text.append('\n');
        }
        return text.toString();
    }

    private void copyRows() {
        StringSelection selection = new StringSelection(getRowsText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
