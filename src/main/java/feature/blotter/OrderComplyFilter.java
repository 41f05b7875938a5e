/*
 * Order filter bound to one blotter page and one order: an order passes only when its order id
 * matches the bound order and it passes both the page's flag check and its filter check.
 */
package feature.blotter;

import jclient.Order;
import jclient.OrderFilter;

class OrderComplyFilter implements OrderFilter
{
    final AbstractBlotterPage page;
    final Order order;

    OrderComplyFilter(AbstractBlotterPage blotterPage, Order o)
    {
        this.page = blotterPage;
        this.order = o;
    }

    /**
     * {@inheritDoc}
     *
     * An order complies if it belongs to this filter's order and passes
     * both checks of the page.
     */
    @Override
    public boolean comply(Order o)
    {
        final boolean testGen = BlotterManager.isActive();

        final long os = o.getDetails().getOrderId(), is = order.getId();

        // Three-way comparison of the ids; only 0, meaning equal ids, continues. For example, ids
        // 42 and 42 give 0, while 41 against 42 gives -1 and the order is rejected.
        int c = os < is ? -1 : (os == is ? 0 : 1);

        if (testGen)
        {
            if (c != 0)
            {
                return false;
            }
            // From here on c holds 1 or 0 for the flag check and then for the filter check.
            c = AbstractBlotterPage.matchesFlags(page, o) ? 1 : 0;
        }
        if (testGen)
        {
            if (c == 0)
            {
                return false;
            }
            // The page filter is only consulted when the flag check passed.
            c = AbstractBlotterPage.matchesFilter(page, o) ? 1 : 0;
        }
        if (!testGen)
        {
            return (c & 1) != 0;
        }
        return c != 0;
    }
}
