/*
 * Runs one volatility check for a ThreeSigmaSubscriber and sends a sigma and a volatility to
 * ThreeSigmaSubscriber.notifyVolatility. The volatility is the state's current one, or its last
 * valid one when the current one fails Volatility.isValid. The sigma is the last volatility value
 * on timeout, the sigma value once the state is ready, and Double.MAX_VALUE otherwise.
 */
package feature.volatilitylab.base;

import com.ib.jolt.ref.Volatility;

import jclient.InstrumentState;

import jutils.StringUtils;

class VolatilityRefresher implements Runnable {
    /**
     * The subscriber whose market data is read and which receives the result.
     */
    final ThreeSigmaSubscriber host;

    VolatilityRefresher(ThreeSigmaSubscriber c) {
        host = c;
    }

    @Override
    public void run() {
        InstrumentState state = host.getMarketData();
        String[] strings = CustomDate.getCustomStrings();
        Volatility requestedVolatility = state.getVolatility();

        boolean b = Volatility.isValid(requestedVolatility);

        if (strings != null) {
            if (!b) {
                requestedVolatility = state.getLastValidVolatility();
            }

            StringUtils.format(host.getContract().getSymbol() + " timeout on last %s vol %s", state.getLastVolatilityValue(), requestedVolatility);

            b = state.isTimedOut();
        }

        if (strings != null) {
            if (b) {
                // On timeout the last volatility value is sent as sigma, and the readiness check
                // is skipped.
                double sigma = state.getLastVolatilityValue();

                ThreeSigmaSubscriber.notifyVolatility(host, sigma, requestedVolatility);

                return;
            }

            // When the state is not ready, Double.MAX_VALUE is sent as sigma.
            b = state.isReady();
        }

        double sigma = !b ? Double.MAX_VALUE : state.getSigmaValue();

        ThreeSigmaSubscriber.notifyVolatility(host, sigma, requestedVolatility);
    }
}
