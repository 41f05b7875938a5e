/*
 * Shows an order's execution price text in a read-only, right-aligned price column. Its comparator
 * is created on first request and stored on the column. For priced contracts the tooltip combines
 * the price text, the numeric price and the symbol name in a bid or an ask message. Unpriced
 * contracts use the inherited tooltip.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.TextUtils;

import trader.common.tag.Messages;

class ExecutionPriceColumn extends NonEditableOrderColumn {

    ExecutionPriceColumn() {
        super(3310, ColumnType.PRICE);
        setAlignment(SwingConstants.RIGHT);
        setWidth(69);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        // Passes 3310 as the index whatever index the caller gave.
        super.initialize(context, layout, 3310);
        setHeaderText(Language.get("Execution_Price"));
    }

    /**
     * With release mode on, an ExecutionPriceComparator is created on the first call and stored,
     * and later calls return the stored one. With it off, the stored value is returned as is.
     */
    @Override
    public Comparator comparatorFor(SortContext sortContext) {
        boolean flag = Column.isReleaseMode();
        Comparator comparator = this.getComparator();
        if (flag) {
            if (comparator == null) {
                this.setComparator(new ExecutionPriceComparator(this));
            }

            comparator = this.getComparator();
        }

        return comparator;
    }

    @Override
    public final Object extractValue(OrderRow prow) {
        // The cell shows the order's ready-formatted text, not the numeric price.
        return prow.getOrder().getExecPriceText();
    }

    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent event) {
        boolean debugMode = Column.isDebugMode();
        Order order = ((OrderRow) row).getOrder();
        boolean flag = debugMode;
        Contract2 contract = order.getContract();
        // An unpriced contract falls back to the inherited tooltip.
        if (contract.isPriced()) {
            String priceText = order.getExecPriceText();
            double price = order.getPriceValue();
            String priceValue;
            if (!flag) {
                // A price that is not a number leaves the numeric part empty; 12.5 is shown as
                // "12.5" through String.valueOf.
                if (!TextUtils.isNumber(price)) {
                    priceValue = "";
                } else {
                    price = order.getPriceValue();
                    priceValue = String.valueOf(price);
                }
            } else {
                priceValue = String.valueOf(price);
            }
            String shownValue = priceValue;
            boolean hasInfo = contract.hasBidInfo();
            // Bid information takes precedence over ask; with neither, the tooltip is null.
            if (!flag) {
                if (hasInfo) {
                    return Messages.EXEC_PRICE_BID_TIP.format(new String[]{priceText, shownValue, contract.getSymbolName()});
                }
                hasInfo = contract.hasAskInfo();
            }
            return hasInfo ? Messages.EXEC_PRICE_ASK_TIP.format(new String[]{priceText, shownValue, contract.getSymbolName()}) : null;
        }
        return super.getToolTipText(context, row, event);
    }

    /**
     * Sets the identifier to the localized tip on every call before the inherited header tooltip
     * is built.
     */
    @Override
    public String getHeaderTooltip(CellContext context) {
        setIdentifier(Language.get("Execution_Price_Tip"));
        return super.getHeaderTooltip(context);
    }
}
