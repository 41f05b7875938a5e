/*
 * Renders table cells as progress bars using one shared ProgressBar. Each call gives the bar the
 * table's font, lets the table model, as a CellContext, configure it for that cell, and returns
 * the same bar, so its state reflects only the cell painted last. Static helpers apply a colour to
 * a bar only when a colour is given, and release or debug mode decides whether a null bar is
 * skipped.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;
import veldaren.plaf.ProgressBar;
import mivalia.ForQA;

public class ProgressCellRenderer implements TableCellRenderer, ForQA {
    /**
     * The only instance, because the constructor is private; every table that uses it shares its
     * single bar.
     */
    public static final ProgressCellRenderer INSTANCE = new ProgressCellRenderer();
    public static final Color BAR_BACKGROUND = new Color(188, 238, 254);
    public static final Color TEXT_COLOR = Color.black;
    public static final Color BAR_FOREGROUND = new Color(83, 210, 253);
    /** Header colours of a progress column with dynamic colours: the bars' text on the bars' background. */
    public static final Color HEADER_FOREGROUND = TEXT_COLOR;
    public static final Color HEADER_BACKGROUND = BAR_BACKGROUND;
    private final ProgressBar m_progressBar = new ProgressBar();

    private ProgressCellRenderer() {
        m_progressBar.setBorderPainted(false);
        m_progressBar.setStringPainted(true);
    }

    public int getBarValueForQA() {
        return m_progressBar.getValue();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object v, boolean isSelected, boolean hasFocus,
            int row, int column) {
        m_progressBar.setFont(table.getFont());
        CellContext cx = (CellContext) table.getModel();
        // configureCell expects the model column index, so a column the user has dragged elsewhere
        // still maps to its own model column.
        int modelCol = table.convertColumnIndexToModel(column);
        cx.configureCell(null, m_progressBar, row, modelCol, isSelected, hasFocus);
        return m_progressBar;
    }

    /**
     * Sets the selection background, and in release mode the selection foreground as well; a null
     * colour changes nothing, and in release mode a null bar is skipped.
     */
    public static void setFgIfNotNull(ProgressBar p, Color c) {
        boolean releaseMode = Column.isReleaseMode();
        if (c != null) {
            if (releaseMode) {
                if (p == null) {
                    return;
                }
                p.setSelectionForeground(c);
            }
            p.setSelectionBackground(c);
        }
    }

    /**
     * Outside debug mode a null bar is skipped; a null colour never changes the background.
     */
    public static void setBgIfNotNull(ProgressBar p, Color c) {
        boolean debugMode = Column.isDebugMode();
        if (c != null) {
            if (!debugMode) {
                if (p == null) {
                    return;
                }
            }
            p.setBackground(c);
        }
    }

    public static void setPbIfNotNull(ProgressBar p, Color c) {
        boolean debugMode = Column.isDebugMode();
        if (c != null) {
            if (!debugMode) {
                if (p == null) {
                    return;
                }
            }
            p.setForeground(c);
        }
    }
}
