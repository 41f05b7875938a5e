/*
 * Groups implied volatility, volume and open interest for option-like contracts, placing a small
 * label before each value. Each render picks the member columns that fit the row's security type
 * and drops those with no value for the row. It then renders the rest, interleaves the labels, and
 * arranges the result stacked or in a row. isVisibleFor applies the same security-type tests that
 * renderCell uses to pick columns.
 */
package jcolumn.quotedetails;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.ColumnType;
import jcolumn.Layout;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsRow;

/**
 * Combines implied volatility and open interest in one grouped column
 */
public class ImpliedVolatilityOpenInterestColumn extends PricesGroupColumn implements QuoteDetailsColumn {

    /**
     * Row count passed to configureRenderer.
     */
    private final static int ROW_COUNT = 3;

    /**
     * These label components are static and shared by every instance and row; renderCell resets
     * their font on each render.
     */
    private final static Component impliedVolLabel = BaseLabelColumn.createLabel(Tags.IMPLIED_VOLATILITY_LABEL);
    private final static Component openInterestLabel = BaseLabelColumn.createLabel(Tags.OPEN_INTEREST_LABEL);
    private final static Component volLabel = BaseLabelColumn.createLabel(Tags.VOLUME_LABEL);

    /**
     * Created in initialize and reused for every cell.
     */
    private transient QuoteColumnPanel groupRenderer;

    public ImpliedVolatilityOpenInterestColumn() {
        super(2024, 13, ColumnType.GROUP);
    }

    @Override
    public Tag getColumnTag() {
        return Tags.IMPLIED_VOLATILITY_OPEN_INTEREST;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int width) {
        super.initialize(context, layout, width);
        groupRenderer = new QuoteColumnPanel();
        // addColumn pairs id 23 with the implied volatility label, 13 with the volume label and
        // 526 with the open interest label.
        setMemberColumnIds(new Integer[] { 23, 526, 13 });
    }

    @Override
    public void renderCell(CellContext cell_context, Object obj, Component comp, boolean selected, boolean has_focus) {
        // Objects that are not a QuoteDetailsRow, and rows with invalid contracts, render nothing.
        if(!(obj instanceof QuoteDetailsRow)) {
            return;
        }
        QuoteDetailsRow qdr = (QuoteDetailsRow) obj;
        Contract2 contract = qdr.getContract();
        if(Contract2.isInvalid(contract)) {
            return;
        }
        SparseCellRenderer renderer = (SparseCellRenderer) comp;

        Columns labeledColumns = new Columns();
        List<Component> labels = new ArrayList<>();

        // Historical options, warrants and funds with options get implied volatility and volume;
        // options also get open interest. The order of the addColumn calls sets the display order.
        if(contract.isHistoricalOption() || ColumnFilter.WARRANT == contract.getSecurityType()) {
            addColumn(23, impliedVolLabel, labeledColumns, labels, qdr);
            addColumn(13, volLabel, labeledColumns, labels, qdr);
        } else if(ColumnFilter.FUND == contract.getSecurityType()
                && contract.hasOptions()) {
            addColumn(23, impliedVolLabel, labeledColumns, labels, qdr);
            addColumn(13, volLabel, labeledColumns, labels, qdr);
        } else if(ColumnFilter.OPTION == contract.getSecurityType()) {
            addColumn(23, impliedVolLabel, labeledColumns, labels, qdr);
            addColumn(13, volLabel, labeledColumns, labels, qdr);
            addColumn(526, openInterestLabel, labeledColumns, labels, qdr);
        }
        // Nothing is drawn when no branch matched or every candidate value was null.
        if(labeledColumns.isEmpty()) {
            return;
        }
        boolean isSeparate = isStackedLayout();

        // Layout 2 is used for the stacked layout and 4 otherwise.
        int layout = isSeparate ? 2 : 4;
        configureRenderer(renderer, Tags.IMPLIED_VOLATILITY_OPEN_INTEREST_HEADER, layout, ROW_COUNT);
        List<Component> comps = renderMembers(cell_context, obj, labeledColumns, comp, selected, has_focus);
        // A null result leaves the cell empty.
        if(comps == null) {
            return;
        }

        // add labels before corresponding values
        for(int count = comps.size(), i = 0; i < labels.size() && i < count; i++) {
            // Each earlier insertion shifts the values by one, so value i is at index 2i when
            // label i is inserted there. For example, [iv, vol] becomes [L0, iv], then [L0, iv,
            // L1, vol]. count keeps the loop bounded by the number of values before any label was
            // added.
            Component label = labels.get(i);
            label.setFont(ComponentUtils.smallerFont(comps.get(i * 2).getFont()));
            comps.add(i * 2, label);
        }
        // The stacked layout uses arrangeStacked; otherwise the components are arranged in a row.
        if(isSeparate) {
            groupRenderer.arrangeStacked(comps, true, false, null);
        } else {
            groupRenderer.arrange(comps, true, true);
        }
        renderer.addCell(groupRenderer);
    }

    /**
     * Adds one column and its label when the column has a value for the row.
     */
    private void addColumn(int id, Component label, List<Column> columnsHolder, List<Component> labelsHolder,
            QuoteDetailsRow row) {
        // Finds the member among the registered group columns. A null cell value skips both the
        // column and its label, which keeps the two lists index-aligned for the interleaving in
        // renderCell.
        Column col = getGroupColumns().get(getGroupColumns().indexOfId(id));
        if(col.getCellValue(row) == null) {
            return;
        }
        columnsHolder.add(col);
        labelsHolder.add(label);
    }

    @Override
    public int getPreferredHeight() {
        return 60;
    }

    @Override
    public String getTooltip(CellContext cell_context, Object obj, MouseEvent evt) {
        StringBuilder buff = new StringBuilder();
        appendTooltip(buff, getGroupTooltip(cell_context));
        return buff.length() > 0 ? buff.toString(): null;
    }

    @Override
    public boolean isVisibleFor(OrderRow order_row) {
        // A null row or an invalid contract hides the column.
        if(order_row == null) {
            return false;
        }
        Contract2 x = order_row.getContract();
        if(Contract2.isInvalid(x)) {
            return false;
        }
        return ColumnFilter.OPTION == x.getSecurityType()
            || x.isHistoricalOption()
            || ColumnFilter.WARRANT == x.getSecurityType()
            || (ColumnFilter.FUND == x.getSecurityType() && x.hasOptions());
    }

    @Override
    public boolean isGrouped() {
        return true;
    }

    @Override
    protected BaseLabelColumn createDefaultCell() {
        // Member cells default to a PercentGroupCell bound to this column.
        return new PercentGroupCell(this);
    }

    @Override
    public TorleRelType[] getTickTypes() {
        // Each call returns a new array.
        return new TorleRelType[] { TorleRelType.IMPLIED_VOLATILITY, TorleRelType.OPEN_INTEREST };
    }
}
