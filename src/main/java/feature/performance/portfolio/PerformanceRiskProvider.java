/*
 * Risk data manager whose providers are PerformanceRiskData objects built for the tab's account.
 * updatePricing looks up the provider for an underlyer's conid and passes it a pricing matrix and
 * an index price. The risk store given at construction is reachable only through the static
 * riskStore accessor.
 */
package feature.performance.portfolio;

import app.portfolio.RiskStore;

import jclient.ContractKey;
import jclient.TradingTab;

import talrenex.DataProvider;
import talrenex.RiskDataManager;
import talrenex.RiskProvider;

import jutils.PricingMatrix;

public class PerformanceRiskProvider extends RiskDataManager {

    /**
     * With non-null flags, an underlyer whose provider is absent or of another type is ignored.
     */
    public void updatePricing(ContractKey underlyer, PricingMatrix pricingMatrix, double indexPrice) {
        final int[] flags = ComponentFlags.flags();
        final DataProvider dataProvider = getProvider(underlyer.conid());
        if (flags != null) {
            if (!(dataProvider instanceof PerformanceRiskData)) {
                return;
            }
        }
        ((PerformanceRiskData) dataProvider).update(pricingMatrix, 0.0, 0.0, indexPrice, null);
    }

    @Override
    protected RiskProvider createProvider(int aSserial) {
        return new PerformanceRiskData(
            this,
            getTab(),
            getExecutor(),
            aSserial,
            lookupAccount(getTab().getAccount().getId()),
            null
        );
    }

    /**
     * Data providers are made by createProvider, so they are PerformanceRiskData too.
     */
    @Override
    protected DataProvider createDataProvider(int aSserial) {
        return createProvider(aSserial);
    }


    public PerformanceRiskProvider(TradingTab tradingTab, RiskStore aRiskStore) {
        super(tradingTab);

        riskStore = aRiskStore;
    }

    static RiskStore riskStore(PerformanceRiskProvider provider) {
        return provider.riskStore;
    }

    private final RiskStore riskStore;

}
