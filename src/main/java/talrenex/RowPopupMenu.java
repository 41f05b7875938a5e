package talrenex;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import veldaren.ThemedPopupMenu;

import trader.common.tag.Tags;

/**
 * The popup of the rows of a trades table: it acts on the rows it was last opened for. The base
 * menu copies the rows' records; subclasses and owners add their own items.
 */
public class RowPopupMenu extends ThemedPopupMenu {
    private static final long serialVersionUID = 1L;
    private final JTable table;
    private final ExecTableModel2 model;
    private final ExecutionBasicPopup.PopupOriginator origin;
    private final JMenuItem copyItem = new JMenuItem(Tags.COPY.getText());
    private PortfolioRow[] rows = new PortfolioRow[0];

    public RowPopupMenu(JTable table, ExecTableModel2 model, ExecutionBasicPopup.PopupOriginator origin) {
        this.table = table;
        this.model = model;
        this.origin = origin;
        copyItem.addActionListener(e -> copyRows());
        add(copyItem);
    }

    public JTable getTable() {
        return table;
    }

    public ExecTableModel2 getModel() {
        return model;
    }

    /** The rows the menu acts on next. */
    public void setRows(PortfolioRow[] rows) {
        this.rows = rows == null ? new PortfolioRow[0] : rows.clone();
        update();
    }

    public PortfolioRow[] getRows() {
        return rows.clone();
    }

    /** Takes the rows selected in the table and enables the items that apply to them. */
    public void update() {
        if (table != null) {
            List<PortfolioRow> selected = new ArrayList<>();
            for (int index : table.getSelectedRows()) {
                PortfolioRow row = model.getRowAt(table.convertRowIndexToModel(index));
                if (row != null) {
                    selected.add(row);
                }
            }
            if (!selected.isEmpty()) {
                rows = selected.toArray(new PortfolioRow[0]);
            }
        }
        copyItem.setEnabled(rows.length > 0);
    }

    /** Puts one line per row on the clipboard: the row's action, quantity, description and price. */
    private void copyRows() {
        StringBuilder text = new StringBuilder();
        for (PortfolioRow row : rows) {
            int index = model.getRows().indexOf(row);
            if (index < 0) {
                continue;
            }
            for (int col = 0; col < model.getColumnCount(); col++) {
                if (col > 0) {
                    text.append('\t');
                }
                Object value = model.getValueAt(index, col);
                text.append(value == null ? "" : value);
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /** The rows of the menu that stand for execution records. */
    static ExecTableRow[] selectedRows(RowPopupMenu menu) {
        List<ExecTableRow> result = new ArrayList<>();
        for (PortfolioRow row : menu.rows) {
            if (row instanceof ExecTableRow) {
                result.add((ExecTableRow) row);
            }
        }
        return result.toArray(new ExecTableRow[0]);
    }

    /** The window the menu was opened from. */
    static ExecutionBasicPopup.PopupOriginator originator(RowPopupMenu menu) {
        return menu.origin;
    }
}
