package veldaren.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;

import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.EditorContext;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

/**
 * A row of a page table that the user names and colours, such as a header above a group of rows.
 * It draws itself in its own colours and may span several columns; subclasses decide the span,
 * the tooltip and which rows follow it.
 */
public abstract class EditableRow extends jclient.OrderRow {

    /** How the row's title is drawn: the font style it uses. */
    public static final class RowStyle {
        private final int fontKey;

        RowStyle(int fontKey) {
            this.fontKey = fontKey;
        }

        /** The font style, one of the Font style constants. */
        public int getFontKey() {
            return fontKey;
        }
    }

    /** The rows of the table the row belongs to, as the row sees them. */
    public static final class RowModel {
        private final BaseRowTable table;

        RowModel(BaseRowTable table) {
            this.table = table;
        }

        public int indexOf(TableRow row) {
            return table.getRowModel().indexOf(row);
        }

        public int getRowCount() {
            return table.getRowModel().size();
        }

        public TableRow getRowAt(int index) {
            Object row = table.getRowModel().get(index);
            return row instanceof TableRow ? (TableRow) row : null;
        }

        /** The table is shown and follows its rows' data. */
        public boolean isActive() {
            return table.isActive();
        }
    }

    private static final RowStyle TITLE_STYLE = new RowStyle(Font.BOLD);

    private final BaseRowTable table;
    private final RowModel rowModel;
    private final int tickerId;
    private volatile String title;
    private volatile Color backgroundColor;

    public EditableRow(BaseRowTable table, int tickerId, String name, Color bgColor) {
        this.table = table;
        this.rowModel = new RowModel(table);
        this.tickerId = tickerId;
        this.title = name == null ? "" : name;
        this.backgroundColor = bgColor;
    }

    /** The id the row is known by in the table. */
    public int getTickerId() {
        return tickerId;
    }

    /** The first column the row's title spans. */
    public abstract int getSpanStartColumn(CellContext context);

    /** The last column the row's title spans. */
    public abstract int getSpanEndColumn(JTable table, Point evPoint, int id);

    /** Sets up the component that draws one cell of the row. */
    public abstract void prepareRenderer(BaseRowTableModel model, IColumn column, Component component, boolean cellIsSelected, boolean cellHasFocus, EditorContext editorContext);

    public abstract boolean isSelectable();

    public abstract boolean isFocusable();

    /** Starts following the rows that belong to this one. */
    public abstract void attachListeners();

    /** Stops following the rows that belong to this one. */
    public abstract void detachListeners();

    /** Called once the row was added to its table. */
    public abstract void onAdded();

    public abstract String getToolTipText(BaseRowTableModel model, IColumn column, MouseEvent event);

    /** The table whose columns the row is drawn in. */
    protected BaseRowTable getTableSettings() {
        return table;
    }

    /** The rows of the table the row belongs to. */
    protected RowModel getRowModel() {
        return rowModel;
    }

    /** Title rows draw with their title style. */
    @Override
    public RowStyle getRowStyle() {
        return getStyle();
    }

    /** The row right below this one in its table; null at the end or while the row is in none. */
    public TableRow getRowBelow() {
        int index = table == null ? -1 : rowModel.indexOf(this);
        return index < 0 || index + 1 >= rowModel.getRowCount() ? null : rowModel.getRowAt(index + 1);
    }

    protected RowStyle getStyle() {
        return TITLE_STYLE;
    }

    public String getTitle() {
        return title;
    }

    /** The text the row is read out with, as by a screen reader: its title. */
    public String description() {
        return getTitle();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        refresh();
    }

    public Color getBackgroundColor() {
        Color color = backgroundColor;
        return color != null ? color : Color.LIGHT_GRAY;
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
        refresh();
    }

    /** White on a dark background, black on a light one. */
    public Color getForegroundColor() {
        Color bg = getBackgroundColor();
        // perceived brightness, 0 to 255
        int brightness = (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000;
        return brightness < 128 ? Color.WHITE : Color.BLACK;
    }

    /** Removes the row at the index from the table. */
    public void removeRowAt(int index) {
        if (index >= 0 && index < rowModel.getRowCount()) {
            table.removeRow(index);
        }
    }

    /** Draws an exported cell of the row in the row's colours, the title in its own font style. */
    public void decorate(Component component, int column) {
        component.setForeground(getForegroundColor());
        component.setBackground(getBackgroundColor());
        if (component instanceof JLabel && column == getSpanStartColumn(null)) {
            component.setFont(component.getFont().deriveFont(getStyle().getFontKey()));
        }
    }
}
