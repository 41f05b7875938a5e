package qmor.orders;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jutils.StringUtils;

/**
 * Static helpers for reading cell editors and sizing table columns; the class holds no state.
 */
public class TableUtil {

    // --- Column width bounds ---
    private static final int MIN_COLUMN_WIDTH = 85;
    private static final int MAX_COLUMN_WIDTH = 500;

    private TableUtil() {
        // Static utility class
    }

    /**
     * Returns the current value held by a cell editor component.
     * Handles JComboBox, JTextField, and JCheckBox editors.
     */
    public static Object getEditorValue(Component editorComponent) {
        if (editorComponent == null) {
            return null;
        }
        // Only these three editor types are read. Any other type logs a warning and yields null,
        // and a null component also yields null.
        if (editorComponent instanceof JComboBox) {
            return ((JComboBox) editorComponent).getSelectedItem();
        } else if (editorComponent instanceof JTextField) {
            return ((JTextField) editorComponent).getText();
        } else if (editorComponent instanceof JCheckBox) {
            return Boolean.valueOf(((JCheckBox) editorComponent).isSelected());
        } else {
            StringUtils.logWarning("Unknown editor component type: " +
                    editorComponent.getClass().getName() + ", on column: ");
            return null;
        }
    }

    /**
     * Sizes columns to fit their content within the given width.
     *
     * @param table             the table to pack
     * @param viewportWidth     the width to distribute over the columns
     * @param padding           extra pixels added to content width
     * @param lastColumnPadding extra pixels for the last column
     * @param includeHeader     when set, the last column takes the remaining width
     */
    static void packColumns(JTable table, int viewportWidth, int padding,
            int lastColumnPadding, boolean includeHeader) {
        // Columns are looked up by model index in the column model, so the view is assumed to hold
        // the model's columns in model order. Example: with a viewport of 600, padding 10,
        // last-column padding 5 and three columns measuring 100, 300 and 50, the widths become
        // 110, 310 and max(180, 65) = 180.
        TableColumnModel columnModel = table.getColumnModel();
        TableModel tableModel = table.getModel();
        int remainingWidth = viewportWidth;
        int columnCount = tableModel.getColumnCount();

        for (int col = 0; col < columnCount; col++) {
            TableColumn column = columnModel.getColumn(col);

            // With includeHeader set, the last column is not measured and takes whatever width is
            // left.
            if (!includeHeader || col != columnCount - 1) {
                TableCellRenderer cellRenderer = column.getCellRenderer();
                if (cellRenderer != null) {
                    int maxContentWidth = 0;
                    int rowCount = tableModel.getRowCount();

                    for (int row = 0; row < rowCount; row++) {
                        Object cellValue = tableModel.getValueAt(row, col);
                        if (cellValue != null) {
                            Component rendererComp = cellRenderer.getTableCellRendererComponent(
                                    table, cellValue, false, false, row, col);
                            if (rendererComp != null) {
                                int prefWidth = rendererComp.getPreferredSize().width;
                                maxContentWidth = Math.max(prefWidth, maxContentWidth);
                            }
                        }
                    }

                    // A column with no non-null cells keeps its width and leaves remainingWidth
                    // unchanged.
                    if (maxContentWidth > 0) {
                        column.setResizable(false);
                        // The second column is kept within fixed bounds
                        if (col == 1) {
                            // Example: 40 becomes 85 and 700 becomes 500, before padding is added.
                            maxContentWidth = Math.min(maxContentWidth, MAX_COLUMN_WIDTH);
                            maxContentWidth = Math.max(maxContentWidth, MIN_COLUMN_WIDTH);
                        }

                        maxContentWidth += padding;
                        if (col == columnCount - 1) {
                            maxContentWidth += lastColumnPadding;
                        }

                        int columnWidth = maxContentWidth;
                        if (col == columnCount - 1) {
                            // The last measured column grows to fill the leftover space but never
                            // shrinks below its content, so remainingWidth may go negative.
                            columnWidth = Math.max(remainingWidth, columnWidth);
                        }

                        column.setPreferredWidth(columnWidth);
                        remainingWidth -= columnWidth;
                    }
                }
            } else {
                column.setPreferredWidth(remainingWidth);
                remainingWidth = 0;
            }
        }
    }

    /**
     * Returns the sum of all column widths for the given table.
     */
    static int getTotalColumnWidth(JTable table) {
        // Sums current widths, not preferred widths, over as many columns as the model reports.
        TableColumnModel columnModel = table.getColumnModel();
        TableModel tableModel = table.getModel();
        int totalWidth = 0;
        int columnCount = tableModel.getColumnCount();

        for (int col = 0; col < columnCount; col++) {
            TableColumn column = columnModel.getColumn(col);
            totalWidth += column.getWidth();
        }

        return totalWidth;
    }

    // Values below min wrap to max, values above max wrap to min.
    public static int clampValue(int value, int min, int max) {
        // Example with min 0 and max 10: -1 gives 10, 11 gives 0, and 5 stays 5.
        if (value < min) {
            value = max;
        }

        if (value > max) {
            value = min;
        }

        return value;
    }

}
