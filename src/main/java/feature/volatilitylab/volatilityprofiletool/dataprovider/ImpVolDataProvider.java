/*
 * Builds an implied-volatility term structure for a futures contract's options, with days to
 * expiry as x. The constructor only registers listeners on the profiler. The static helpers
 * applyDetails, setOption and refresh let the rest of the package feed in contract details and the
 * resolved option. refreshSubscription opens an ImpVolSubscription once expiries are set, the
 * option is valid and the provider is live. loadData reads the option's volatility snapshot, and
 * blend interpolates total variance between neighbouring expiries.
 */
package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.MarketDataCounter;
import feature.volatilitylab.base.AbstractVolatilitySubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.record.VolatilitySnapshot;

import jfix.FixUtils;
import jfix.NamedContractAttribute;
import jfix.ContractInfoSimple;

import jutils.CalendarDate;

/**
 * implied volatility per expiry of the underlying's options
 */
class ImpVolDataProvider extends DataProvider {
    private static final double[] noValues = {};
    private static final int[] noStrikes = {};
    private Contract2 contract;
    private String underlying;
    private Contract2 option;

    private AbstractVolatilitySubscriber subscriptionHolder;

    private Map<Integer, Double> valueCache = new HashMap<Integer, Double>();
    /**
     * Caches the day count for each snapshot key, so each date string is parsed only once.
     */
    private Map<String, Integer> strikeIndex = new HashMap<String, Integer>();
    /**
     * Fixed at construction, so day counts are measured from when the provider was created, not
     * from each load.
     */
    private CalendarDate calendar = CalendarDate.now();

    private String[] expiries;
    /**
     * Set by destroy, so a later refreshSubscription call no longer opens a subscription.
     */
    private boolean destroyed;

    static final ClientContext clientContext() {
    	return ClientContext.getInstance();
    }

    public ImpVolDataProvider(feature.volatilitylab.volatilityprofiletool.VolatilityProfiler profiler,
                              Contract2 futuresContract, final String underlying) {
        super();

        this.contract = futuresContract;
        this.underlying = underlying;

        profiler.addDetailsListener(futuresContract, new ContractDetailsCallback(this));
        profiler.addOptionListener(futuresContract, underlying, new OptionResolvedCallback(this));
    }

    private void refreshSubscription() {
        // Each early return keeps this a no-op until all inputs exist, so callers may invoke it
        // repeatedly; the null check keeps at most one subscription per provider.
        if (destroyed || subscriptionHolder != null || expiries == null || Contract2.isInvalid(option)) {
            return;
        }
        subscriptionHolder = new ImpVolSubscription(this, "ImpVolDataProvider"
                + System.identityHashCode(this), option);
        subscriptionHolder.subscribe();
    }

    private void loadStrikes(final ContractInfoSimple details) {
        // expiries of the underlying's options first, then the detail lists

        List<String> expdates = null;
        // Sources are tried in order: the named underlying's options (only if that list has
        // entries), then the primary expiries, then the secondary expiries. An empty final list
        // leaves expiries null.
        if (underlying != null && !FixUtils.isEmpty(underlying)) {
            if (details.getOptionsByUnderlying() != null) {
                List<NamedContractAttribute> optionlist = details.getOptionsByUnderlying().get(underlying);
                if (optionlist != null && !optionlist.isEmpty()) {
                    expdates = new ArrayList<String>();
                    for (NamedContractAttribute ombs : optionlist) {
                        expdates.add(ombs.getExpiry());
                    }
                }
            }
        }

        if (expdates == null) {
            expdates = details.getPrimaryExpiries();
        }
        if (expdates == null) {
            expdates = details.getSecondaryExpiries();
        }

        String[] expdateArray = expdates == null ? new String[0] : expdates.toArray(new String[0]);
        if (expdateArray.length == 0) {
            return;
        }
        Arrays.sort(expdateArray);

        // Keeps the expiries that sort before the date 250 days ahead. binarySearch returns the
        // match index or, negated, the insertion point. With five expiries, three of them earlier
        // than the bound, center is 3 and the first three are kept; if every expiry is earlier,
        // the whole array is kept.
        CalendarDate expBound = CalendarDate.now();
        expBound.add(Calendar.DAY_OF_YEAR, 250);
        int center = Arrays.binarySearch(expdateArray, expBound.toDateString());
        if (center < 0) {
            center = -center - 1;
        }
        expiries = center < expdateArray.length ? Arrays.copyOf(expdateArray, center) : expdateArray;
        refreshSubscription();
    }

    @Override
    protected MarketDataCounter.ViewState loadData() {
        // A null option falls through to the subscription check; only an option that is set but
        // invalid reports MissingOption.
        if (option != null && Contract2.isInvalid(option)) {
            setPoints(noStrikes, noValues);
            return MarketDataCounter.ViewState.MissingOption;
        }

        if (subscriptionHolder == null) {
            setPoints(noStrikes, noValues);
            return MarketDataCounter.ViewState.MissingMarketData;
        }

        VolatilitySnapshot snapshot = subscriptionHolder.getMarketData().getOptionDetails().getVolatilitySnapshot();
        if (snapshot == null) {
            setPoints(noStrikes, noValues);
            return MarketDataCounter.ViewState.MissingMarketData;
        }

        Map<String, Double> map = snapshot.getValues();

        // Keys are sorted as strings, and strikeIndexOf parses each one as a date, so x is the
        // number of days from creation to that expiry.
        String[] model = map.keySet().toArray(new String[0]);
        Arrays.sort(model);

        int[] xs = new int[model.length];
        double[] ys = new double[model.length];
        for (int i = 0; i < model.length; i++) {
            xs[i] = strikeIndexOf(model[i]);
            ys[i] = map.get(model[i]);
        }
        setPoints(xs, ys);
        return MarketDataCounter.ViewState.DataLoaded;
    }

    private int strikeIndexOf(final String strike) {
        Integer cached;
        if ((cached = strikeIndex.get(strike)) == null) {
            strikeIndex.put(strike, (cached = (int) CalendarDate.daysBetween(calendar, CalendarDate
                                                                 .parse(strike))));
        }

        return cached;
    }

    // linear interpolation of the total variance (vol^2 * days)
    @Override
    protected strictfp double blend(int target, int minStrike, double minValue,
                                    int maxStrike, double maxValue) {
        // With 30 days at 0.20 and 60 days at 0.30, the total variances are 1.2 and 5.4. For a
        // target of 45, bdv is 4.2 / 30 * 15 = 2.1, blended is 3.3, 3.3 / 45 = 0.0733, and the
        // result is about 0.271.
        double minVar = minValue * minValue;
        double maxVar = maxValue * maxValue;
        double bdv = (maxStrike * maxVar - minStrike * minVar) / (maxStrike - minStrike) * (target - minStrike);
        double blended = minStrike * minVar + bdv;
        double blendedVar = blended / target;
        return StrictMath.sqrt(blendedVar);
    }

    @Override
    public void destroy() {
        // Set before the null check, so refreshSubscription stays blocked even if no subscription
        // was ever opened.
        destroyed = true;
        if (subscriptionHolder == null) {
            return;
        }
        subscriptionHolder.destroy();
        subscriptionHolder = null;
    }

    static void applyDetails(ImpVolDataProvider provider, ContractInfoSimple details) {
        provider.loadStrikes(details);
    }

    static void refresh(ImpVolDataProvider provider) {
        provider.refreshSubscription();
    }

    /**
     * Only stores the option; a subscription opens on a later refreshSubscription or loadStrikes
     * call.
     */
    static Contract2 setOption(ImpVolDataProvider provider, Contract2 option) {
        provider.option = option;
        return option;
    }

    static String[] getExpiries(ImpVolDataProvider provider) {
        return provider.expiries;
    }

}
