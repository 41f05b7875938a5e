package jalrotor.marketvalue;

import jalrotor.AccountBalance;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TextRenderer;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * A column of the market value table. Its id is the tag of the balance field it shows, its header
 * and tooltip come from text keys, and its cells are aligned as given. Subclasses change how a
 * value is shown, edited or rendered.
 */
class MarketValueColumn implements IColumn<Object, CellContext<Object>> {

    // Null: the market value classes take their normal branch only when guard() gives null.
    private static final StringUtils[] GUARD = null;

    /** Pixels per character of a column's width. */
    private static final int CHAR_WIDTH = 8;

    private final String key;
    private final String tipKey;
    private final int width;
    private final int id;
    private final int alignment;
    private boolean defaultVisible = true;
    private boolean displayed = true;

    /**
     * @param key       text key of the header
     * @param tipKey    text key of the tooltip
     * @param width     preferred width in characters
     * @param id        the column id, which is the tag of the balance field shown
     * @param alignment horizontal alignment of the cells (a SwingConstants value)
     */
    MarketValueColumn(String key, String tipKey, int width, int id, int alignment) {
        this.key = key;
        this.tipKey = tipKey;
        this.width = width;
        this.id = id;
        this.alignment = alignment;
    }

    static StringUtils[] guard() {
        return GUARD;
    }

    /** The session the columns show balances of. */
    static jclient.ClientContext clientContext() {
        return jclient.ClientContext.getInstance();
    }

    static int getColumnId(MarketValueColumn column) {
        return column.getColumnId();
    }

    @Override
    public int getColumnId() {
        return id;
    }

    /** The tag of the balance field the column shows. */
    public int fieldId() {
        return id;
    }

    @Override
    public String getHeaderText() {
        Tag tag = getTag();
        return tag == null ? "" : tag.getText();
    }

    /** The tag the header's text comes from. */
    protected Tag getTag() {
        return new Tag(key);
    }

    @Override
    public int getPreferredWidth() {
        return width * CHAR_WIDTH;
    }

    public int getAlignment() {
        return alignment;
    }

    public boolean isMovable() {
        return true;
    }

    public boolean isSortable() {
        return true;
    }

    /** Whether a new layout shows the column. */
    public boolean isDefaultVisible() {
        return defaultVisible;
    }

    public void setDefaultVisible(boolean visible) {
        this.defaultVisible = visible;
    }

    @Override
    public boolean shown() {
        return displayed;
    }

    @Override
    public void setDisplayed(boolean displayed) {
        this.displayed = displayed || isRequired();
    }

    /** The text of the balance's field for this column; empty when the balance has none. */
    public String getValueText(AccountBalance bal, Object repr) {
        if (bal == null) {
            return "";
        }
        String text = bal.getField(id);
        return text == null ? "" : text;
    }

    @Override
    public Object getCellValue(CellContext<Object> context, Object row) {
        if (row instanceof MarketValueRow) {
            return getValueText(((MarketValueRow) row).getItem(), row);
        }
        if (row instanceof AccountBalance) {
            return getValueText((AccountBalance) row, row);
        }
        return row;
    }

    public String getCellTooltip(CellContext cc) {
        return tipKey == null ? null : new Tag(tipKey).getText();
    }

    @Override
    public String getTooltip(CellContext<Object> context) {
        return getCellTooltip(context);
    }

    public boolean isCellEditable(CellContext cc, Object value) {
        return false;
    }

    public TableCellEditor getCellEditor(CellContext cc, Object o) {
        return null;
    }

    @Override
    public TableCellEditor getEditor(CellContext<Object> context, Object row) {
        return isCellEditable(context, row) ? getCellEditor(context, row) : null;
    }

    /** Puts the cell's text into the editor component. */
    public void initEditor(CellContext cc, Object record, Component component, boolean selected) {
        if (component instanceof JTextComponent) {
            Object value = getCellValue(cc, record);
            ((JTextComponent) component).setText(value == null ? "" : value.toString());
        }
    }

    @Override
    public void setEditorValue(CellContext<Object> context, Object row, Component editor, boolean selected) {
        initEditor(context, row, editor, selected);
    }

    /** Takes the edited value; columns that edit store it. */
    public void applyEdit(CellContext cc, Object record, Object result) {
        onValueSet(cc, record, result);
    }

    @Override
    public void setValue(CellContext<Object> context, Object row, Object value) {
        applyEdit(context, row, value);
    }

    /** Shows the cell's text with the column's alignment. */
    public void configureRenderer(CellContext cc, Object value, Component component, boolean isSelected, boolean hasFocus) {
        if (component instanceof JLabel) {
            Object text = getCellValue(cc, value);
            JLabel label = (JLabel) component;
            label.setText(text == null ? "" : text.toString());
            label.setHorizontalAlignment(alignment);
        }
    }

    @Override
    public void setRendererValue(CellContext<Object> context, Object row, Component cell, boolean selected, boolean focus) {
        configureRenderer(context, row, cell, selected, focus);
    }

    public TableCellRenderer getCellRenderer(CellContext cc) {
        return TextRenderer.DEFAULT;
    }

    @Override
    public TableCellRenderer getRenderer(CellContext<Object> context) {
        return getCellRenderer(context);
    }

    @Override
    public String toString() {
        return key;
    }
}
