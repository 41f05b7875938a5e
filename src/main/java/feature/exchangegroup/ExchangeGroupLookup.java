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

    /**
     * Looks the exchange group with the id up for the symbol and calls back with (found, group):
     * found when the symbol is given and the session's product universe holds the group with
     * products chosen in it. Without a match the callback gets false and the default group.
     */
    public void lookup(String groupId, String symbol, jalrotor.models.Callback<jutils.IntPair<Boolean, ExchangeGroup>> callback) {
        ExchangeGroup match = null;
        boolean found = false;
        ClientContext client = ClientContext.getInstance();
        ProductUniverseFilter filter = client != null ? client.getFeatures().getProductUniverseFilter() : null;
        ProductUniverse universe = filter != null ? filter.getUniverse() : null;
        if (universe != null && groupId != null) {
            Map<ExchangeGroup, ProductPreferences> groups = universe.getGroupPreferences();
            synchronized (groups) {
                for (Map.Entry<ExchangeGroup, ProductPreferences> entry : groups.entrySet()) {
                    if (groupId.equals(entry.getKey().getId())) {
                        match = entry.getKey();
                        found = symbol != null && !symbol.isEmpty() && entry.getValue() != null
                                && !entry.getValue().getSelected().isEmpty();
                        break;
                    }
                }
            }
        }
        if (match == null && US_STOCKS_ID.equals(groupId)) {
            match = usStocks;
        }
        callback.execute(new jutils.IntPair<>(found, match != null ? match : getDefaultGroup()));
    }
}
