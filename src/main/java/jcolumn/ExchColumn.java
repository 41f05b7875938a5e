/*
 * Shows the exchange of an order row in a narrow text column. The value comes from the row's
 * exchange attribute. With release mode on and no attribute, it falls back to the contract's
 * exchange name, which gets a prefix when the contract has a bid rule. Rendering uses the shared
 * text renderer, and the tooltip wraps the contract's description. Sorting goes through one shared
 * exchange comparator.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.LabelledRow;
import jclient.OrderRow;

import jcolumn.sort.ExchangeComparator;
import jcolumn.sort.SortContext;

import jfix.ExchangeInfo;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.TextRenderer;
import jtable.row.AttributedRow;
import jtable.row.RowAttribute;

import jutils.TextUtils;

import trader.common.tag.Messages;

class ExchColumn extends SharedTickerColumn {

    ExchColumn() {
        super(1, 1020);
        setWidth(68);
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row) {
        ChildOrder order = (ChildOrder) row;
        return order.getColoringRule();
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        // Passes 1 as the index whatever index the caller gave; header and identifier come from
        // language resources.
        super.initialize(context, layout, 1);
        setHeaderText(Language.get("Exchange"));
        setIdentifier(Language.get("Column_Tip_3"));
    }

    @Override
    public final Object extractValue(OrderRow prow) {
        return findExchange(prow);
    }

    /**
     * With release mode off, the row must be an AttributedRow and its attribute is returned as is.
     * With it on, other row types skip the attribute.
     */
    private static String findExchange(OrderRow prow) {
        boolean releaseMode = Column.isReleaseMode();
        String exchange = null;
        boolean flag = releaseMode;
        OrderRow current = prow;
        if (flag) {
            if (current instanceof AttributedRow) {
                current = prow;
                exchange = ((AttributedRow) current).getAttribute(RowAttribute.EXCHANGE_COLUMN_ATTRIBUTE);
            }
        } else {
            exchange = ((AttributedRow) current).getAttribute(RowAttribute.EXCHANGE_COLUMN_ATTRIBUTE);
        }

        String result = exchange;
        if (flag) {
            lookup: {
                // The row's own attribute wins; the contract is only consulted when the attribute
                // is null.
                if (result == null) {
                    Contract2 contract = prow.getContract();
                    if (flag) {
                        // Without an attribute or a contract the result is null.
                        if (contract == null) {
                            break lookup;
                        }
                        contract = prow.getContract();
                    }
                    exchange = contract.getExchangeName();
                    result = exchange;
                    if (!flag) {
                        return result;
                    }
                    // An empty name gets no prefix; a name such as "X" with a bid rule becomes the
                    // formatted prefix followed by "X".
                    if (TextUtils.hasContent(result) && prow.getContract().hasBidRule()) {
                        exchange = Messages.EXCHANGE_PREFIX.formatOne(":") + exchange;
                    }
                }
            }
            result = exchange;
        }

        return result;
    }

    @Override
    public void onCellAttached(LabelledRow proxy, Component value) {
        proxy.attachAsText(value);
    }

    @Override
    public int getDefaultIndex() {
        return 3010;
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return TextRenderer.SHARED;
    }

    @Override
    public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean focused) {
        super.renderValue(context, row, component, selected, focused);
        if (component != getRendererFor(context)) {
            return;
        }
    }

    /**
     * The row's contract must be an ExchangeInfo. With debug mode off, an empty description gives
     * no tooltip and other descriptions are wrapped.
     */
    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent event) {
        boolean debugMode = Column.isDebugMode();
        String description = Contract2.describe((ExchangeInfo) ((OrderRow) row).getContract());
        boolean flag = debugMode;
        String tip = description;
        if (!flag) {
            tip = !TextUtils.isEmpty(tip) ? TextUtils.wrapText(description) : null;
        }
        return tip;
    }

    @Override
    public Comparator<OrderRow> comparatorFor(SortContext sortContext) {
        return sortByExchange;
    }

    /**
     * Package-level access to the same lookup that extractValue uses.
     */
    static String getExchange(OrderRow prow) {
        return findExchange(prow);
    }

    /**
     * One comparator instance serves every ExchColumn and sort context.
     */
    private static final ExchangeComparator sortByExchange = new ExchangeComparatorImpl();
}
