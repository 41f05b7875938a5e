/*
 * Base class for the predefined combo table's columns. Every column is read-only, shown and
 * required, shows no icon, tooltip, editor or header renderer, uses no tick dot, and ignores all
 * mouse and header events. Subclasses supply the header text, the width and a per-row value
 * through createValue. renderCell passes that value to renderValue, which by default writes its
 * text into a label cell.
 */
package feature.combo.predefined;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;
import jtable.basic.TickDot;

abstract class PredefinedComboDialog$PacksAndBundlesColumn implements IColumn<PredefinedComboRow, CellContext<PredefinedComboRow>> {
    /**
     * Subclasses use the constructor that takes an access object; that argument is not read, so
     * they pass null.
     */
    private PredefinedComboDialog$PacksAndBundlesColumn() {
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public IColumn.CellColoringRule getColoringRule(PredefinedComboRow item) {
        // Each row gets the same coloring rule, regardless of its content.
        return IColumn.CellColoringRule.BG_PROTECTED;
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(PredefinedComboRow item) {
        // Each row uses DO_NOT_NOTIFY as its delayed-data rule.
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    @Override
    public boolean isEditable(CellContext<PredefinedComboRow> context, PredefinedComboRow item) {
        return false;
    }

    @Override
    public void onMousePressed(TableView<PredefinedComboRow> sourceTable, CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseReleased(TableView<PredefinedComboRow> sourceTable, CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseClicked(CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseEntered(TableView<PredefinedComboRow> sourceTable, CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseExited(TableView<PredefinedComboRow> sourceTable, CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseDragged(TableView<PredefinedComboRow> sourceTable, CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseMoved(CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onMouseHovered(CellContext<PredefinedComboRow> rowContext, PredefinedComboRow row, MouseEvent e) {
    }

    @Override
    public void onHeaderClicked(TableView<PredefinedComboRow> sourceTable, MouseEvent e) {
    }

    @Override
    public String getTooltip(CellContext<PredefinedComboRow> context) {
        return null;
    }

    @Override
    public String getTooltipFor(CellContext<PredefinedComboRow> context, PredefinedComboRow item, MouseEvent e) {
        return null;
    }

    @Override
    public TableCellEditor getEditor(CellContext<PredefinedComboRow> context, PredefinedComboRow item) {
        return null;
    }

    @Override
    public TableCellRenderer getRenderer(CellContext<PredefinedComboRow> row) {
        // The default renderer is the shared plain text renderer; the name column replaces it with
        // the combo cell.
        return TextRenderer.DEFAULT;
    }

    @Override
    public TickDot getTickDot() {
        // With NONE, renderCell still calls render on the tick dot after each value is drawn.
        return TickDot.NONE;
    }

    @Override
    public TableCellRenderer getHeaderRenderer() {
        return null;
    }

    @Override
    public void afterRender(CellContext<PredefinedComboRow> context, PredefinedComboRow item, Component cell, boolean selected) {
    }

    @Override
    public void renderCell(CellContext<PredefinedComboRow> context, PredefinedComboRow item, Component cell, boolean selected, boolean focus) {
        // The value is recomputed from the row on every render and not cached, so the cell follows
        // the current state of the row's secdef.
        this.renderValue(cell, selected, item, this.createValue(item), focus);
        // The tick dot draws on the same cell after the value, and receives this column as an
        // argument.
        this.getTickDot().render(context, item, cell, this, selected);
    }

    protected void renderValue(Component cell, boolean selected, PredefinedComboRow item, Object value, boolean focus) {
        // Cells that are not labels are left untouched. A null value sets null text, which a
        // JLabel displays as empty.
        if (cell instanceof JLabel) {
            JLabel lbl = (JLabel)cell;
            String sVal = value == null ? null : value.toString();
            lbl.setText(sVal);
        }
    }

    /**
     * Called once per render; whatever it returns is handed unchanged to renderValue.
     */
    protected abstract Object createValue(PredefinedComboRow row);

    @Override
    public boolean shown() {
        // Columns always report themselves as shown, and setDisplayed below ignores its argument,
        // so they cannot be hidden through this interface.
        return true;
    }

    @Override
    public void setDisplayed(boolean hidden) {
    }

    @Override
    public void onValueSet(CellContext<PredefinedComboRow> context, PredefinedComboRow item, Object value) {
    }

    @Override
    public boolean isRequired() {
        // Every column reports itself as required.
        return true;
    }

    PredefinedComboDialog$PacksAndBundlesColumn(PredefinedComboDialogAccess access) {
        this();
    }
}
