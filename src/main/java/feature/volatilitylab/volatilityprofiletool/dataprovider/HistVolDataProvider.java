/*
 * Supplies historical volatility points to the DataProvider base from a live market-data
 * subscription. The constructor opens a HistVolSubscription, which registers ticks for the same
 * static volFields. loadData turns each field into a point whose x is the field's period and whose
 * y is the value extracted from the current market data, and always reports DataLoaded. blend
 * combines two neighbouring values by weighting their squares, and destroy releases the
 * subscription.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.MarketDataCounter;
import feature.volatilitylab.base.AbstractVolatilitySubscriber;

import torlerel.TorleRelField;
import torlerel.TorleRelType;

import jclient.Contract2;
import jclient.InstrumentState;

class HistVolDataProvider extends DataProvider {
    private final AbstractVolatilitySubscriber subscription;

    /**
     * Shared with HistVolSubscription.onTick, so the fields subscribed for and the fields read in
     * loadData are the same list in the same order.
     */
    private static TorleRelField[] volFields = {
        TorleRelType.HIST_VOL_1,
        TorleRelType.HIST_VOL_2,
        TorleRelType.HIST_VOL_3,
        TorleRelType.HIST_VOL_4,
        TorleRelType.HIST_VOL_5,
        TorleRelType.HIST_VOL_6,
        TorleRelType.HIST_VOL_7,
    };

    private strictfp static double term(double d1, double d2) {
        return 1d / (d1 + d2 - 1d);
    }

    private strictfp static double weightFor(double ff, double vol, double fb) {
        return (term(ff, vol) - term(vol, fb) + term(fb, fb) - term(ff, fb))
               / (term(ff, ff) - term(ff, fb) + term(fb, fb) - term(ff, fb));
    }

    @Override
    protected strictfp double blend(int ff, int fb, double valueFor,
                                    int isf, double valueSub) {

        // Shortcut code for initially missing values
        if (valueFor == Double.MAX_VALUE) {
            return valueSub;
        }
        // Double.MAX_VALUE marks a missing value; when both values are missing, the first check
        // has already returned valueSub, which is itself MAX_VALUE.
        if (valueSub == Double.MAX_VALUE) {
            return valueFor;
        }

        // Variance weighted blending
        double weight = weightFor(fb, ff, isf);
        // For example, blend(20, 10, 0.2, 30, 0.3) calls weightFor(10, 20, 30), which is about
        // 0.294, and returns sqrt(0.294*0.04 + 0.706*0.09), about 0.274.
        return StrictMath.sqrt(weight * valueFor * valueFor
                               + (1.0 - weight) * valueSub * valueSub);
    }

    @Override
    public void destroy() {
        subscription.destroy();
    }

    public HistVolDataProvider(Contract2 contract) {
        super();
        subscription = new HistVolSubscription(this, "HistVolDataProvider", contract);
        subscription.subscribe();
    }

    @Override
    protected MarketDataCounter.ViewState loadData() {
        InstrumentState ms = subscription.getMarketData();
        int[] xs = new int[volFields.length];
        double[] ys = new double[volFields.length];
        for (int i = 0; i < volFields.length; i++) {
            xs[i] = volFields[i].getPeriod();
            ys[i] = volFields[i].extractValue(ms);
        }
        setPoints(xs, ys);
        return MarketDataCounter.ViewState.DataLoaded;
    }

    static TorleRelField[] getVolFields() {
        return volFields;
    }
}
