package feature.advisorsetup.core;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Table of the advisor setup: cells take their alignment, tooltip and emphasis from the model,
 * and a double click on a cell opens it.
 */
public class AdvisorTable extends JTable {

    private static final Color PINK = new Color(255, 200, 200);

    private final AdvisorTableModel advisorModel;
    private boolean pink;

    /** A table of the model; with a null column model the columns come from the model. */
    public AdvisorTable(AdvisorTableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
        this.advisorModel = model;
        if (columnModel == null) {
            setAutoCreateColumnsFromModel(true);
        }
        setDefaultRenderer(Object.class, new CellRenderer());
        setDefaultRenderer(Number.class, new CellRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onMouseClicked(e);
            }
        });
    }

    /** The model of the table. */
    public AdvisorTableModel getAdvisorModel() {
        return advisorModel;
    }

    /** A click on the table: a double click on a cell opens it. */
    protected void onMouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row >= 0 && column >= 0) {
            onCellClicked(row, convertColumnIndexToModel(column), e);
        }
    }

    /** A cell was opened; the view row and the model column are given. Selects the row. */
    protected void onCellClicked(int row, int column, MouseEvent e) {
        getSelectionModel().setSelectionInterval(row, row);
    }

    /** Marks the table in pink, e.g. while its content is in error, or clears the mark. */
    public void goPink(boolean pink) {
        if (this.pink != pink) {
            this.pink = pink;
            setBackground(pink ? PINK : null);
            repaint();
        }
    }

    public boolean isPink() {
        return pink;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if (row < 0 || column < 0) {
            return null;
        }
        return advisorModel.getToolTip(row, convertColumnIndexToModel(column), event);
    }

    /** Draws a cell with the model's alignment, in bold when the model emphasizes it. */
    private final class CellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            int modelColumn = convertColumnIndexToModel(column);
            if (component instanceof JLabel) {
                ((JLabel) component).setHorizontalAlignment(advisorModel.getColumnAlignment(modelColumn));
            }
            Font font = table.getFont();
            component.setFont(advisorModel.isEmphasized(row, modelColumn) ? font.deriveFont(Font.BOLD) : font);
            if (!isSelected) {
                component.setBackground(pink ? PINK : table.getBackground());
            }
            return component;
        }
    }
}
