/*
 * Defines the strategy column of a spread scanner table. It is 180 pixels wide and drawn with a
 * shared IndentedCellRenderer. Hover updates record the hovered cell's bounds. A left click whose
 * x offset within that cell is larger than the check box width selects the row's spread scan item
 * in the view. PositionContractSingleDesc's static flags change how the offset and the row type
 * are handled.
 */
package jcolumn.pdf;

import feature.probabilitylab.SpreadScanView;
import feature.probabilitylab.IndicativeDataColumn;
import feature.spreadscanner.SpreadScanItem;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;
import jclient.BaseTableCellRenderer;

import jcolumn.spreadscanner.SpreadScannerContractColumn;

import jtable.basic.ValueProvider;
import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class StrategyContractSingleDesc extends SpreadScannerContractColumn implements CheckboxColumn, ValueProvider {
    private static final BaseTableCellRenderer cellRenderer = new IndentedCellRenderer();

    /**
     * Created on first use by getOffsetRect while flags are null.
     */
    private Rectangle m_offsetRect;

    @Override
    public int getColumnWidth() {
        return 180;
    }

    public StrategyContractSingleDesc() {
        super(4001, Tags.STRATEGY_TITLE.text().toUpperCase(), Tags.STRATEGY_TOOLTIP.text());
    }

    @Override
    public void handleCheckboxClick(CellContext _model, Object row, MouseEvent _ev) {
        StringUtils[] flags = PositionContractSingleDesc.getFlags();

        super.handleCheckboxClick(_model, row, _ev);

        // 1 marks a left click; other buttons give 0 and end here while flags are null.
        int offset = SwingUtilities.isLeftMouseButton(_ev) ? 1 : 0;
        if (flags == null) {
            if (offset == 0) {
                return;
            }
            // Example: a click at x 120 in a cell starting at x 100 gives 20; with a check box 18
            // wide, the item is selected.
            offset = _ev.getX() - getOffsetRect().x;
        }
        // Rows reaching here must be IndicativeDataColumn spread scan items, and the model must be
        // a SpreadScanView.
        IndicativeDataColumn pos = (IndicativeDataColumn) row;
        SpreadScanView model = (SpreadScanView) _model;
        if (offset > getCheckBoxColumn().checkBox().getWidth()) {
            model.selectItem((SpreadScanItem) pos);
        }
    }

    @Override
    protected void prepareRenderer(Component _value, boolean selected, TableRow _row, Object _model) {
        StringUtils[] flags = PositionContractSingleDesc.getFlags();
        boolean bCombo = selected;

        // For these rows, the row's isCombo value replaces the selected flag.
        if (flags != null || _row instanceof IndicativeDataColumn) {
            bCombo = ((IndicativeDataColumn) _row).isCombo();
            if (flags == null) {
                super.prepareRenderer(_value, bCombo, _row, _model);
                return;
            }
        }

        // Reached when flags are set, or when a row isn't an IndicativeDataColumn; the row is
        // logged and still rendered.
        StringUtils.logFailure("Unexpected instance of row " + _row);
        super.prepareRenderer(_value, bCombo, _row, _model);
    }

    @Override
    public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    private Rectangle getOffsetRect() {
        StringUtils[] flags = PositionContractSingleDesc.getFlags();

        if (flags == null && m_offsetRect == null) {
            m_offsetRect = new Rectangle();
        }
        return m_offsetRect;
    }

    @Override
    public void updateHoverState(TableView _model, int _row, int _col, TableRow _object, MouseEvent _ev) {
        // Only the bounds are stored; until a hover sets them, the rectangle's x is 0.
        getOffsetRect().setBounds(_model.getCellRect(_row, _col, false));
    }
}
