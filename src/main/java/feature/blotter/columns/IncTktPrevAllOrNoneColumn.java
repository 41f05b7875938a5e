package feature.blotter.columns;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * Whether an incoming ticket was all-or-none before the change.
 */
public class IncTktPrevAllOrNoneColumn extends IncTktPrevValueColumn {

    @Override
    protected String valueOf(Order order) {
        return order.getAttributes().isAllOrNone() ? Tags.YES.text() : Tags.NO.text();
    }
}
