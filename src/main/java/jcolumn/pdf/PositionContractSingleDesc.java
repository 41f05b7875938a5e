/*
 * Defines the contract description column of a positions table. Its CheckablePosition rows carry a
 * check box; a left click toggles the box and makes the table recalculate. The renderers are
 * static and shared by all instances: BlackBackgroundCellRenderer paints the cells, and the
 * checked renderer draws the check box using mouse offsets from the hover and release handlers. A
 * static flags array, null after class load, is read here, in both renderers and in
 * StrategyContractSingleDesc; while it is null the checkable behaviour applies.
 */
package jcolumn.pdf;

import feature.probabilitylab.positions.holdingsExpiriesKey;
import feature.probabilitylab.positions.CheckablePosition;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.ContractSingleDescColumn;
import jcolumn.Layout;
import jcolumn.RightIconBaseRenderer;
import jcolumn.CheckedValue;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class PositionContractSingleDesc extends ContractSingleDescColumn implements CheckboxColumn {
    /**
     * Shared by every instance of this column, built with a null owner argument.
     */
    private final static BlackBackgroundCellRenderer cellRenderer = new BlackBackgroundCellRenderer(null);
    private final static PositionContractSingleDesc$CheckedPositionContractRenderer checkedRenderer;
    /**
     * A rectangle reused on each hover to hold the hovered cell's bounds.
     */
    private final Rectangle m_offsetRect = new Rectangle();
    private static StringUtils[] flags;

    static {
        setFlags((StringUtils[]) null);

        checkedRenderer = new PositionContractSingleDesc$CheckedPositionContractRenderer();
    }

    @Override
    public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    @Override
    public RightIconBaseRenderer getIconRenderer() {
        return checkedRenderer;
    }

    @Override
    public boolean isMouseHandled(MouseEvent event) {
        // Always false, for every mouse event.
        return false;
    }

    @Override
    public boolean canSelect(CellContext _model, Object _row) {
        return false;
    }

    @Override
    public void initialize(ClientContext _context, Layout layout, int column) {
        // The column argument is ignored and 3000, the constructor's id, is used; the label,
        // tooltip and width are set again after the superclass initialises.
        super.initialize(_context, layout, 3000);
        setLabel(Tags.POSITION_CONTRACT_TITLE.text().toUpperCase());
        setTooltip(Tags.POSITION_CONTRACT_TOOLTIP.text());
        setColumnWidth(200);
    }

    public PositionContractSingleDesc() {
        super(3000, 0);
        setLabel(Tags.POSITION_CONTRACT_TITLE.text().toUpperCase());
        setTooltip(Tags.POSITION_CONTRACT_TOOLTIP.text());
        setColumnWidth(200);
    }

    public static Font getHeaderFont(final JTable table) {
        return ComponentUtils.withStyle(table.getTableHeader().getFont(), Font.BOLD).deriveFont(Font.BOLD);
    }

    @Override
    public void updateHoverState(TableView _model, int _row, int _col, TableRow _object, MouseEvent _ev) {
        m_offsetRect.setBounds(_model.getCellRect(_row, _col, false));
        // Example: a mouse at x 130 over a cell starting at x 100 passes offset 30, which the
        // renderer compares with the check box width.
        int offset = _ev.getX() - m_offsetRect.x;
        checkedRenderer.update(offset, _row);
        // The whole table is repainted so the rollover state is redrawn.
        _model.repaint();
    }

    @Override
    public void mouseReleased(TableView _model, CellContext _cModel, Object _row, MouseEvent _ev) {
        super.mouseReleased(_model, _cModel, _row, _ev);
        // Clears the hover so no rollover stays after the button is released.
        checkedRenderer.update(-1, -1);
        _model.repaint();
    }

    @Override
    public Object getCellValue(TableRow _row) {
        // When flags are set, the row object itself is the cell value.
        if (getFlags() != null)
            return _row;
        // A checkable row's table must be a holdingsExpiriesKey; the cast fails for any other
        // table.
        if (_row instanceof CheckablePosition)
            return new CheckedValue(((holdingsExpiriesKey) _row.getRowTable()).getContractDescriptionMode(), _row.getContractInfo(), _row).getValue();
        return super.getCellValue(_row);
    }

    @Override
    public void handleCheckboxClick(CellContext _model, Object _row, MouseEvent _ev) {
        StringUtils[] currentFlags = getFlags();
        // While flags are null, non-checkable rows are ignored; the model must be a
        // holdingsExpiriesKey.
        if (currentFlags == null && !(_row instanceof CheckablePosition))
            return;
        CheckablePosition checkable = (CheckablePosition) _row;
        holdingsExpiriesKey row = (holdingsExpiriesKey) _model;

        if (SwingUtilities.isLeftMouseButton(_ev)) {
            boolean state = checkable.isChecked();
            // The state is inverted only while flags are null; otherwise the current state is
            // written back unchanged.
            if (currentFlags == null)
                state = !state;
            checkable.setChecked(state);
            // The table recalculates before it refreshes, so the refresh shows values based on the
            // new checked state.
            row.recalculate();
            row.refresh();
        }
    }

    public static void setFlags(StringUtils[] flags) {
        PositionContractSingleDesc.flags = flags;
    }

    public static StringUtils[] getFlags() {
        return flags;
    }

    /** The renderers' flags; the same as getFlags. */
    public static StringUtils[] isInternetPad1() {
        return flags;
    }
}
