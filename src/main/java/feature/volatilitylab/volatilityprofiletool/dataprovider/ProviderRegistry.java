/*
 * Maintains one ProviderPair for a base contract and option label, plus one per overlay contract,
 * and charts their historical-to-implied ratios. update compares the requested contracts with
 * pairsByContract and creates, recolors or destroys pairs; the lead pair is stored in the map as
 * well. buildSeries asks every pair for its state and for values over days 10 to 200, and takes
 * the overall view state from the lead pair.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.MarketDataCounter;
import feature.volatilitylab.base.CategoryGrid;
import feature.volatilitylab.base.CategoryGridBuilder;

import torlerel.TorleRelField;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import jutils.StringUtils;

public class ProviderRegistry implements VolatilityProvider {
	private final feature.volatilitylab.volatilityprofiletool.VolatilityProfiler owner;

	/**
	 * Holds every live pair keyed by contract, the lead pair included, so buildSeries covers the
	 * base and overlay contracts in one pass.
	 */
	private Map<Contract2, ProviderPair> pairsByContract = new HashMap<Contract2, ProviderPair>();
    private ProviderPair pair;

    public ProviderRegistry(feature.volatilitylab.volatilityprofiletool.VolatilityProfiler profiler) {
        super();
        this.owner = profiler;
    }

    @Override
    public void destroy() {
        onDeactivate();
    }

    @Override
    public void onDeactivate() {
        if (pair != null) {
            pair.destroy();
            pair = null;
        }

        for (ProviderPair pp : pairsByContract.values()) {
            pp.destroy();
        }
        pairsByContract.clear();
    }

    @Override
    public void update(boolean impEnabled, boolean histEnabled,
                       Contract2 baseContract, String optionStrike,
                       Map<Contract2, Color> overlays) {
        // Starts with every known contract; each contract still wanted is removed from the set,
        // and whatever remains is destroyed at the end.
        Set<Contract2> current = new HashSet<Contract2>(pairsByContract.keySet());
        // The base contract is compared by reference, so a distinct but equal contract object also
        // rebuilds the lead pair.
        if (pair == null || pair.getContract() != baseContract
                || !StringUtils.areEqual(ProviderPair.getLabel(pair), optionStrike)) {
            if (pair != null) {
                pairsByContract.remove(pair.getContract());
                pair.destroy();
            }
            pair = new ProviderPair(this, baseContract, Color.WHITE, optionStrike);
            pairsByContract.put(baseContract, pair);
        }
        if (!Contract2.isInvalid(baseContract)) {
            current.remove(baseContract);
        }

        ProviderPair pp = null;
        boolean extracting = false;
        // An overlay missing from the map gets a new unlabelled pair in its given color; an
        // overlay already present, including the lead pair, just takes the new color and is kept.
        for (Contract2 c : overlays.keySet()) {
            if ((pp = pairsByContract.get(c)) == null) {
                pairsByContract.put(c, new ProviderPair(this, c, overlays.get(c), null));
            } else {
                pp.setColor(overlays.get(c));
                current.remove(c);
            }
        }

        // Alternates two steps: one step removes the next stale contract's pair and sets
        // extracting, and the next step destroys that pair. Looping while extracting is set lets
        // the last removed pair be destroyed after the iterator runs out. For stale contracts A
        // and B the steps are: remove A, destroy A, remove B, destroy B.
        for (Iterator<Contract2> i = current.iterator(); i.hasNext() || extracting;) {
            // destroy providers for old contracts
            if (extracting) {
                if (pp != null) {
                    pp.destroy();
                }
                extracting = false;
            } else {
                Contract2 c = i.next();
                pp = pairsByContract.remove(c);
                extracting = true;
            }
        }
    }

    @Override
    public CategoryGrid<String, Integer, Double> buildSeries() {
        // Days 10 to 200 inclusive, 191 x values.
        Integer[] xs = new Integer[200 - 10 + 1];
        for (int x = 10; x <= 200; x++) {
            xs[x - 10] = x;
        }

        Map<String, Color> colors = new HashMap<String, Color>();
        for (ProviderPair pp : pairsByContract.values()) {
            colors.put(pp.getContract().getSymbol(), ProviderPair.getColor(pp));
        }

        CategoryGridBuilder<String, Integer, Double> builder = new CategoryGridBuilder<String, Integer, Double>(String.class, Integer.class);

        // Only the lead pair can change vs, so the grid reports the lead pair's state, or
        // NeedMoreParams if the map has no lead pair.
        MarketDataCounter.ViewState vs = MarketDataCounter.ViewState.NeedMoreParams;
        for (ProviderPair pp : pairsByContract.values()) {
            MarketDataCounter.ViewState vs0 = pp.getState();
            if (pp == pair) {
                // the view state follows the lead pair
                if (vs != MarketDataCounter.ViewState.DataLoaded) {
                    vs = vs0;
                }
            }
            // A pair that fails to load adds no series but keeps its color entry.
            if (vs0 == MarketDataCounter.ViewState.DataLoaded) {
                for (int i = 0; i < xs.length; i++) {
                    builder.put(pp.getContract().getSymbol(), xs[i],
                                pp.valueAt(xs[i]));
                }
            }
        }
        CategoryGrid<String, Integer, Double> ret = builder.build(colors);
        ret.putProperty("HV", TorleRelField.HISTORICAL_VOLATILITY);
        ret.putProperty(MarketDataCounter.ViewState.class, vs);
        if (StringUtils.isEnabled()) {
            setSharedFields(new StringUtils[3]);
        }

        return ret;
    }

    static feature.volatilitylab.volatilityprofiletool.VolatilityProfiler getProfiler(ProviderRegistry registry) {
        return registry.owner;
    }

    private static StringUtils[] sharedFields;

    static {
        if (getSharedFields() == null) {
            setSharedFields(new StringUtils[5]);
        }
    }

    public static void setSharedFields(StringUtils[] sharedFields) {
        ProviderRegistry.sharedFields = sharedFields;
    }

    public static StringUtils[] getSharedFields() {
        return sharedFields;
    }
}
