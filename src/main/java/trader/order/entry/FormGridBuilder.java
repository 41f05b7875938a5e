package trader.order.entry;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * A panel that lays out form fields in a grid of a fixed number of columns, row by row: labels,
 * fields and fillers are added as cells, and each row ends at the last column. With a layout of
 * its own the cells are simply added in order and that layout places them.
 */
public class FormGridBuilder extends JPanel {
    private static final int DEFAULT_COLUMNS = 2;
    private static final Insets CELL_INSETS = new Insets(2, 2, 2, 4);
    private static final int INDENT_STEP = 4;

    private final int columns;
    private final boolean gridLayout;
    private final boolean stretchLast;
    private int row;
    private int column;

    public FormGridBuilder() {
        this(DEFAULT_COLUMNS);
    }

    public FormGridBuilder(int columns) {
        this(columns, true);
    }

    /** A grid of label and field; with stretchLast false the fields keep their preferred width. */
    public FormGridBuilder(boolean stretchLast) {
        this(DEFAULT_COLUMNS, stretchLast);
    }

    private FormGridBuilder(int columns, boolean stretchLast) {
        super(new GridBagLayout());
        this.columns = Math.max(1, columns);
        this.gridLayout = true;
        this.stretchLast = stretchLast;
    }

    public FormGridBuilder(LayoutManager layout) {
        super(layout);
        this.columns = Integer.MAX_VALUE;
        this.gridLayout = false;
        this.stretchLast = false;
    }

    /** The number of columns of the grid. */
    public int getColumnCount() {
        return columns;
    }

    @Override
    public void removeAll() {
        super.removeAll();
        row = 0;
        column = 0;
    }

    /** Adds the components as cells of the current row, then ends the row. */
    public void addRow(Component... cells) {
        addCells(cells);
    }

    /** Adds a label with the text and the components as one row. */
    public void addRow(String label, Component... cells) {
        Component[] all = new Component[cells.length + 1];
        all[0] = new javax.swing.JLabel(label);
        System.arraycopy(cells, 0, all, 1, cells.length);
        addCells(all);
    }

    /** Adds a label for the tag and the components as one row. */
    public void addRow(Tag tag, Component... cells) {
        Component[] all = new Component[cells.length + 1];
        all[0] = labelFor(tag);
        System.arraycopy(cells, 0, all, 1, cells.length);
        addCells(all);
    }

    /** Adds a label for the tag and the component as one row; both show the tooltip. */
    public void addRow(Tag tag, Component cell, String tooltip) {
        Component label = labelFor(tag);
        if (label instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) label).setToolTipText(tooltip);
        }
        if (cell instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) cell).setToolTipText(tooltip);
        }
        addCells(label, cell);
    }

    /** Adds the components as cells of one row; the last one takes the rest of the row. */
    public void addCells(Component... cells) {
        for (int i = 0; i < cells.length; i++) {
            int span = i == cells.length - 1 ? Math.max(1, remaining()) : 1;
            addCell(cells[i], span, 0);
        }
        endRow();
    }

    /** A row of a label for the tag, its field, a help icon and a filler. */
    public void addTaggedRow(Tag tag, Component field, Component help, Component filler) {
        addCells(labelFor(tag), field, help, filler);
    }

    /** Adds a label for the tag and the components as cells of one row. */
    public void addCells(Tag tag, Component... cells) {
        addRow(tag, cells);
    }

    /** Like {@link #addCells}, with the last cell stretched over the width left. */
    public void addWideCells(Component... cells) {
        addCells(cells);
    }

    /** Like {@link #addWideCells}, led by a label for the tag. */
    public void addWideCells(Tag tag, Component... cells) {
        addCells(tag, cells);
    }

    /** A row of a label, its field and more cells. */
    public void addLabeledRow(Component... cells) {
        addCells(cells);
    }

    /** A row of a label for the tag, its field and more cells. */
    public void addLabeledRow(Tag tag, Component... cells) {
        addRow(tag, cells);
    }

    /** A row of a label for the tag and the components, which may include empty fillers. */
    public void addRowWithFillers(Tag tag, Component... cells) {
        addRow(tag, cells);
    }

    /** A row of a label and its field. */
    public void addPair(Component label, Component field) {
        addCells(label, field);
    }

    /** A row whose label for the tag is indented by the number of steps, with a field and a hint. */
    public void addIndentedRow(int indent, Tag tag, Component field, String hint) {
        addCell(labelFor(tag), 1, indent * INDENT_STEP);
        addCell(field, 1, 0);
        addCell(new JLabel(hint == null ? "" : hint), Math.max(1, remaining()), 0);
        endRow();
    }

    /** Adds the components cell by cell, starting a new row whenever one is full. */
    public void addComponents(Component[] cells) {
        for (Component c : cells) {
            addCell(c, 1, 0);
            if (column >= columns) {
                endRow();
            }
        }
        endRow();
    }

    private int remaining() {
        return gridLayout ? columns - column : 1;
    }

    private void addCell(Component c, int span, int indent) {
        Component cell = c == null ? new JPanel() : c;
        if (!gridLayout) {
            super.add(cell);
            return;
        }
        if (column >= columns) {
            endRow();
        }
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = column;
        gc.gridy = row;
        gc.gridwidth = Math.min(span, columns - column);
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = stretchLast && column + gc.gridwidth >= columns ? 1.0 : 0.0;
        gc.insets = indent > 0
                ? new Insets(CELL_INSETS.top, CELL_INSETS.left + indent, CELL_INSETS.bottom, CELL_INSETS.right)
                : CELL_INSETS;
        super.add(cell, gc);
        column += gc.gridwidth;
    }

    private void endRow() {
        if (column > 0) {
            row++;
            column = 0;
        }
    }

    private static Component labelFor(Tag tag) {
        return new JLabel(tag == null ? "" : tag.text());
    }
}
