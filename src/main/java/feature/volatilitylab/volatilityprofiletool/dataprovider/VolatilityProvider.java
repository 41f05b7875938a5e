package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.CategoryGrid;

import java.awt.Color;
import java.util.Map;

import jclient.Contract2;

/**
 * Supplies the series of the volatility profile chart: implied and historical volatility by days
 * to expiry for a base contract and its overlays.
 */
public interface VolatilityProvider {

    /**
     * Sets what the chart shows.
     *
     * @param impEnabled whether implied volatility is shown
     * @param histEnabled whether historical volatility is shown
     * @param baseContract the contract the profile is built for
     * @param optionStrike the strike whose options give the implied volatility
     * @param overlays further contracts shown over the base one, with their colors
     */
    void update(boolean impEnabled, boolean histEnabled, Contract2 baseContract, String optionStrike,
            Map<Contract2, Color> overlays);

    /** The series to draw, by series name and days to expiry. */
    CategoryGrid<String, Integer, Double> buildSeries();

    /** The chart was hidden; subscriptions may pause. */
    void onDeactivate();

    /** Releases the subscriptions for good. */
    void destroy();
}
