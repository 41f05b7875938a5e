/*
 * Shows a FIGI cell built by joining the contract's FIGI with the FIGI held in the order's
 * attributes.
 */
package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class FigiColumn extends SharedTickerColumn {
    FigiColumn() {
        super(6373, 1043);
        setWidth(68);
    }

    @Override
    public void initialize(ClientContext cntx, Layout layout, int usersize) {
        super.initialize(cntx, layout, 6373);
        setHeaderText(Tags.FIGI.getText());
        setTooltip(Tags.FIGI.getText());
        setIdentifier(Tags.FIGI_DESCRIPTION.getText());
    }

    @Override
    public final Object extractValue(OrderRow row) {
        // Either part may be null: tickerOf gives null for a null contract, and exchangeOf gives
        // null for a null or unresolved order.
        return StringUtils.join(new String[] {tickerOf(row), exchangeOf(row)});
    }

    private static String tickerOf(OrderRow row) {
        Contract2 contract = row.getContract();
        return Contract2.isNull(contract) ? null : contract.getFigi();
    }

    private static String exchangeOf(OrderRow row) {
        // Only a non-null, resolved order contributes the FIGI from its attributes.
        return Order.isNull(row.getOrder()) || !row.getOrder().isResolved() ? null : (row.getOrder().getAttributes().getFigi());
    }
}
