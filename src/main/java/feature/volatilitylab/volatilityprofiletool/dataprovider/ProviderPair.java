/*
 * Pairs a historical and an implied volatility provider for one contract, under a label and a
 * display color, and creates both in the constructor. getState loads historical data first and
 * loads implied data only after that succeeds. valueAt returns their ratio at a given day count,
 * and destroy releases both providers.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.MarketDataCounter;

import java.awt.Color;

import jclient.Contract2;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

class ProviderPair implements Disposable {
    private final DataProvider impProvider;
    private final DataProvider histProvider;
    private final Contract2 contract;
    private final String label;
    final ProviderRegistry owner;
    private Color color;

    /**
	 * @return the contract
	 */
	Contract2 getContract() {
		return contract;
	}

	/**
	 * @param color the color to set
	 */
	void setColor(Color color) {
		this.color = color;
	}

	public ProviderPair(ProviderRegistry owner, Contract2 c, Color color, String optionStrike) {
        super();
        this.owner = owner;
        this.contract = c;
        this.label = optionStrike;
        this.color = color;
        histProvider = new HistVolDataProvider(c);
        impProvider = new ImpVolDataProvider(ProviderRegistry.getProfiler(owner), c, optionStrike);
    }

    public MarketDataCounter.ViewState getState() {
        MarketDataCounter.ViewState ret = histProvider.loadData();
        if (ret == MarketDataCounter.ViewState.DataLoaded) {
            ret = impProvider.loadData();
        }
        return ret;
    }

    /**
     * Returns Double.MAX_VALUE when StringUtils.isValid rejects either value; otherwise returns
     * historical over implied, so 0.25 and 0.20 give 1.25.
     */
    public double valueAt(int dte) {
        double ivs = histProvider.getValue(dte);
        double impv = impProvider.getValue(dte);
        if (!StringUtils.isValid(ivs)) {
            return Double.MAX_VALUE;
        }
        return StringUtils.isValid(impv) ? ivs / impv
                : Double.MAX_VALUE;
    }

    @Override
    public void destroy() {
        histProvider.destroy();
        impProvider.destroy();
    }

    static String getLabel(ProviderPair pair) {
        return pair.label;
    }

    static Color getColor(ProviderPair pair) {
        return pair.color;
    }

}
