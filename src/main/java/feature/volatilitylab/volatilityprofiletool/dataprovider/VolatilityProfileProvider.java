/*
 * Produces the main volatility profile: a historical series and an implied series for one contract
 * and option label, each enabled separately. update tears down both providers when the contract or
 * label changes, creates the enabled ones lazily, and stores the enable flags. buildSeries loads
 * each enabled provider and writes scaled values for days 0 to 200 under the HV and IV keys. It
 * derives one view state from both series, and onDeactivate or destroy releases both providers.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.MarketDataCounter;
import feature.volatilitylab.base.CategoryGrid;
import feature.volatilitylab.base.CategoryGridBuilder;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;
import jclient.ClientContext;

import jutils.StringUtils;

public strictfp class VolatilityProfileProvider implements VolatilityProvider {
    private final feature.volatilitylab.volatilityprofiletool.VolatilityProfiler registry;
    private Contract2 contract;
    private HistVolDataProvider histProvider;
    private ImpVolDataProvider impProvider;

    private static final String IV_KEY = "IV";
    private static final String HV_KEY = "HV";
	private String label;
	private boolean histEnabled;
	private boolean impEnabled;

	static final ClientContext getKeyStatic() {
		return ClientContext.getInstance();
	}

    public VolatilityProfileProvider(feature.volatilitylab.volatilityprofiletool.VolatilityProfiler registry) {
        super();
        this.registry = registry;
    }

    @Override
    public void update(boolean impEnabled, boolean histEnabled,
                       Contract2 baseContract, String optionStrike, Map<Contract2, Color> overlays) {
        // The contract is compared by reference and the label with StringUtils.areEqual. Any
        // change destroys both providers but keeps the enable flags, so the next valid call
        // rebuilds whichever providers are enabled.
        if (contract != baseContract || !StringUtils.areEqual(label, optionStrike)) {
            onDeactivate();

            contract = baseContract;

            label = optionStrike;
        }

        // The invalid contract return skips storing the flags, so buildSeries keeps using the
        // previously stored enabled flags. Disabling both series clears them.
        if (Contract2.isInvalid(contract)) {
            return;
        }
        if (!impEnabled && !histEnabled) {
            this.impEnabled = false;
            this.histEnabled = false;
            return;
        }


        // Disabling a series only clears its flag; an existing provider stays subscribed until the
        // contract or label changes or onDeactivate runs.
        if (impEnabled) {
            if (impProvider == null) {
                impProvider = new ImpVolDataProvider(registry, contract, label);
            }
        }

        if (histEnabled) {
            if (histProvider == null) {
                histProvider = new HistVolDataProvider(contract);
            }
        }

        this.impEnabled = impEnabled;
        this.histEnabled = histEnabled;
      
    }

	@Override
    public void destroy() {
        onDeactivate();
    }

    @Override
    public CategoryGrid<String, Integer, Double> buildSeries() {
        // Local copies keep the same provider objects for the whole build, including the summary
        // calls at the end.
        ImpVolDataProvider impProvider = this.impProvider;
        HistVolDataProvider histProvider = this.histProvider;
        // 201 x values, days 0 to 200 inclusive.
        Integer[] xs = new Integer[200 + 1];
        for (int x = 0; x < xs.length; x++) {
            xs[x] = x;
        }

        Map<String, Color> colors = new HashMap<String, Color>();
        colors.put(HV_KEY, feature.volatilitylab.volatilityprofiletool.VolatilityProfiler.HV_COLOR);
        colors.put(IV_KEY, feature.volatilitylab.volatilityprofiletool.VolatilityProfiler.IV_COLOR);

        CategoryGridBuilder<String, Integer, Double> builder = new CategoryGridBuilder<String, Integer, Double>(String.class, Integer.class);

        registry.getContext();
        // Read once per build and passed to getScaledValue for every point of both series.
        boolean bestPrice = ClientContext.getInstance().getSettings().isBestPrice();

        MarketDataCounter.ViewState vsHV = MarketDataCounter.ViewState.NeedMoreParams;
        MarketDataCounter.ViewState vsIV = MarketDataCounter.ViewState.NeedMoreParams;

        // A disabled series, or one with no provider, keeps NeedMoreParams, which the final
        // view-state choice treats as absent.
        if (histEnabled && histProvider != null) {
            vsHV = histProvider.loadData();
            if (vsHV == MarketDataCounter.ViewState.DataLoaded) {
                for (int i = 0; i < xs.length; i++) {
                    builder.put(HV_KEY, xs[i], histProvider.getScaledValue(xs[i], bestPrice));
                }
            }
        }

        // load imp vols
        if (impEnabled && impProvider != null) {
            vsIV = impProvider.loadData();
            if (vsIV == MarketDataCounter.ViewState.DataLoaded) {
                for (int i = 0; i < xs.length; i++) {
                    builder.put(IV_KEY, xs[i], impProvider.getScaledValue(xs[i],
                                                             bestPrice));
                }
            }
        }

        CategoryGrid<String, Integer, Double> ret = builder.build(colors);
        if (vsHV == MarketDataCounter.ViewState.DataLoaded) {
            ret.putProperty(HV_KEY, histProvider.getSummary());
        }

        if (vsIV == MarketDataCounter.ViewState.DataLoaded) {
            ret.putProperty(IV_KEY, impProvider.getSummary());
        }

        // A loaded historical series wins. If history was not requested, the implied state is
        // used; otherwise the historical failure is reported. So history off with implied
        // MissingMarketData gives MissingMarketData, and history MissingMarketData with implied
        // DataLoaded also gives MissingMarketData.
        ret.putProperty(MarketDataCounter.ViewState.class,
                        vsHV == MarketDataCounter.ViewState.DataLoaded ? MarketDataCounter.ViewState.DataLoaded :
                                vsHV == MarketDataCounter.ViewState.NeedMoreParams ? vsIV : vsHV);

        return ret;
    }

    @Override
    public void onDeactivate() {
        if (histProvider != null) {
            histProvider.destroy();
            histProvider = null;
        }
        if (impProvider == null) {
            return;
        }
        impProvider.destroy();
        impProvider = null;
    }
}
