/*
 * Builds Swing actions over one JTable for the results popup, each a lambda wrapped in an
 * AbstractAction whose name is translated through Language.get. Copy and export share text(),
 * which writes a header line and then one line per row index: tab-separated for the clipboard,
 * comma-separated with CSV quoting for a file. The column chooser remembers every column it has
 * seen in allColumns, so a column hidden once stays listed and can be shown again later.
 */
package scanner;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ji18n.Language;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The popup actions of a results table: copy the selected or all rows, print, export to a CSV
 * file, choose the shown columns and fit the column widths to their contents.
 */
public class TablePopupActions {
    private static final Logger logger = LogManager.getLogger(TablePopupActions.class);

    /** Where the actions for a tab's table come from. */
    public interface Host {
        TablePopupActions getTableActions();
    }

    private final JTable table;
    /**
     * Every column chooseColumns has seen, shown or hidden, in first-seen order; the dialog's
     * check boxes match it by index.
     */
    private final List<TableColumn> allColumns = new ArrayList<>();

    public TablePopupActions(JTable table) {
        this.table = table;
    }

    public Action copyAction() {
        // The selected rows are view indices, and text() reads them back through getValueAt in the
        // same view order.
        return action("Copy", e -> copy(table.getSelectedRows()));
    }

    public Action copyAllAction() {
        return action("Copy All", e -> copy(allRows()));
    }

    public Action printAction() {
        return action("Print", e -> {
            try {
                table.print();
            } catch (PrinterException ex) {
                logger.warn("printing failed", ex);
            }
        });
    }

    public Action exportAction() {
        return action("Export", e -> export());
    }

    public Action columnsAction() {
        return action("Columns", e -> chooseColumns());
    }

    public Action layoutAction() {
        return action("Fit Columns", e -> fitColumns());
    }

    /**
     * Each call makes a new action object, and its name is translated only once, when the action
     * is made.
     */
    private static Action action(String name, java.util.function.Consumer<ActionEvent> work) {
        return new AbstractAction(Language.get(name)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                work.accept(e);
            }
        };
    }

    /**
     * Gives the indices 0 to rowCount-1; an empty table gives an empty array, so copy and export
     * write only the header line.
     */
    private int[] allRows() {
        int[] rows = new int[table.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        return rows;
    }

    /** The rows as lines of cells, with the column headers first. */
    private String text(int[] rows, char separator) {
        StringBuilder sb = new StringBuilder();
        // Headers and cells run over the view's columns, so hidden columns are left out and moved
        // columns follow the shown order.
        for (int c = 0; c < table.getColumnCount(); c++) {
            sb.append(c == 0 ? "" : separator).append(cell(table.getColumnName(c), separator));
        }
        sb.append('\n');
        for (int r : rows) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                Object value = table.getValueAt(r, c);
                sb.append(c == 0 ? "" : separator).append(cell(value, separator));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** One cell as text, quoted when written with commas and holding a comma, quote or line break. */
    private static String cell(Object value, char separator) {
        String s = value == null ? "" : String.valueOf(value);
        // Only comma output is quoted; tab output for the clipboard is written as it is. Example:
        // a"b,c becomes "a""b,c".
        if (separator == ',' && (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0
                || s.indexOf('\r') >= 0)) {
            return '"' + s.replace("\"", "\"\"") + '"';
        }
        return s;
    }

    private void copy(int[] rows) {
        StringSelection selection = new StringSelection(text(rows, '\t'));
        // The selection is also passed as the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    private void export() {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the dialog returns without writing anything.
        if (chooser.showSaveDialog(table) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            // Creates the file or overwrites it with the UTF-8 text of all rows.
            Files.write(file.toPath(), text(allRows(), ',').getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            logger.warn("export to {} failed", file, ex);
            JOptionPane.showMessageDialog(table, ex.getMessage());
        }
    }

    /** Lets the user tick the columns to show; unticked ones leave the table until ticked again. */
    private void chooseColumns() {
        // Columns not yet known are added at the end of allColumns, and known ones keep their
        // place, so the order of the boxes stays the same from one opening to the next.
        for (int c = 0; c < table.getColumnModel().getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            if (!allColumns.contains(column)) {
                allColumns.add(column);
            }
        }
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        List<JCheckBox> boxes = new ArrayList<>();
        for (TableColumn column : allColumns) {
            JCheckBox box = new JCheckBox(String.valueOf(column.getHeaderValue()), isShown(column));
            boxes.add(box);
            panel.add(box);
        }
        // Nothing changes unless the user presses OK.
        if (JOptionPane.showConfirmDialog(table, panel, Language.get("Columns"), JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            return;
        }
        for (int i = 0; i < allColumns.size(); i++) {
            TableColumn column = allColumns.get(i);
            boolean shown = isShown(column);
            if (boxes.get(i).isSelected() && !shown) {
                // addColumn appends to the column model, so a column that is shown again appears
                // at the right edge and not in its former place.
                table.getColumnModel().addColumn(column);
            } else if (!boxes.get(i).isSelected() && shown) {
                table.getColumnModel().removeColumn(column);
            }
        }
    }

    private boolean isShown(TableColumn column) {
        for (int c = 0; c < table.getColumnModel().getColumnCount(); c++) {
            if (table.getColumnModel().getColumn(c) == column) {
                return true;
            }
        }
        return false;
    }

    /** Sets each column as wide as its header or widest cell. */
    private void fitColumns() {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            // Row -1 asks the renderer for the header cell; the width then grows to the widest
            // prepared body cell of the column.
            int width = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
                    .getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++) {
                Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            // Adds the table's intercell spacing and a margin of 4 pixels to the widest content.
            column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }
}
