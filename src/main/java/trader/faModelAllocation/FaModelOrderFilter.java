/*
 * Order filter for an allocation view. It accepts an order exactly when the context that
 * AllocationView.getContextOf returns for that view accepts it. It is never the default filter.
 */
package trader.faModelAllocation;

import jclient.Order;

import trader.common.order.ViewOrderFilter;

final class FaModelOrderFilter extends ViewOrderFilter {

    final AllocationView allocationPage;

    private FaModelOrderFilter(AllocationView allocationPage) {
        super();

        this.allocationPage = allocationPage;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean accepts(Order o) {
        return AllocationView.getContextOf(allocationPage).accepts(o);
    }

}
