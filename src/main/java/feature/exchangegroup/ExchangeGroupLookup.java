package feature.exchangegroup;

import java.util.Map;

import feature.productuniverse.ProductUniverse;
import feature.productuniverse.ProductUniverseFilter;
import feature.productuniverse.ProductPreferences;

import jclient.ClientContext;

import jfix.ColumnFilter;

/**
 * Finds the exchange groups of the session: those the product universe holds choices for. The
 * default group is the US stocks group when the universe has it, else its first group, else the
 * US stocks group itself.
 */
public class ExchangeGroupLookup {
    /** The id of the US stocks exchange group. */
    public static final String US_STOCKS_ID = "USSTK";

    private final ExchangeGroup usStocks = new ExchangeGroup(US_STOCKS_ID, "US Stocks", ColumnFilter.STOCK, ColumnFilter.ETF);

    /** The group settings pages show first. */
    public ExchangeGroup getDefaultGroup() {
        ExchangeGroup first = null;
        ClientContext client = ClientContext.getInstance();
        if (client != null) {
            ProductUniverseFilter filter = client.getFeatures().getProductUniverseFilter();
            ProductUniverse universe = filter != null ? filter.getUniverse() : null;
            if (universe != null) {
                Map<ExchangeGroup, ProductPreferences> groups = universe.getGroupPreferences();
                synchronized (groups) {
                    for (ExchangeGroup group : groups.keySet()) {
                        if (US_STOCKS_ID.equals(group.getId())) {
                            return group;
                        }
                        if (first == null) {
                            first = group;
                        }
                    }
                }
            }
        }
        return first != null ? first : usStocks;
    }
}
