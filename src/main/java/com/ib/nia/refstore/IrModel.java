package com.ib.nia.refstore;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestCurve;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.control.ControlContext;
import com.ib.nia.histdb.HistoricalDb;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The interest rate curves of one channel, by currency. Rates given by tenor are turned into
 * curves by expiry counted from the model date; a currency without a curve falls back to the
 * rate saved for the channel.
 */
public class IrModel {

    private static final double MILLIS_PER_YEAR = 365.0 * 24 * 60 * 60 * 1000;

    private final ControlContext context;
    private final HistoricalDb histDb;
    private final Channel channel;
    private final Map<Currency, InterestRateValue> rates = new HashMap<>();
    private final Map<Currency, String> issueReasons = new HashMap<>();
    private final Set<Currency> subscriptions = new HashSet<>();
    /** The models attached to this one; they take its curves when attached. */
    private final Set<IrModel> followers = new LinkedHashSet<>();

    public IrModel(ControlContext context, HistoricalDb histDb, Channel channel) {
        this.context = context;
        this.histDb = histDb;
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    /** The day the rates are read for: the model date. */
    protected Expiry getExpiry() {
        return new Expiry(context.getCalendar());
    }

    /** The curve of the currency; the saved one for this channel when none was given. */
    public synchronized InterestRateValue getRate(Currency currency) {
        InterestRateValue rate = rates.get(currency);
        if (rate == null && histDb != null && currency != null) {
            Map<DataChannel, InterestRate> saved = histDb.loadRates(currency);
            InterestRate stored = saved == null ? null : saved.get(DataChannel.of(channel));
            if (stored != null && !stored.isEmpty()) {
                rate = toValue(currency, stored);
                rates.put(currency, rate);
            }
        }
        return rate;
    }

    /** The curves of the model by currency; a copy. */
    public synchronized Map<Currency, InterestRateValue> getRates() {
        return new HashMap<>(rates);
    }

    /** Replaces the curve of the rate's currency. */
    public synchronized void setRate(InterestRate rate) {
        Currency currency = rate.getCurrency();
        if (currency == null) {
            return;
        }
        rates.put(currency, toValue(currency, rate));
    }

    /** Takes a new rate: it replaces the currency's curve and clears an earlier issue. */
    public synchronized void addRate(InterestRate rate) {
        setRate(rate);
        issueReasons.remove(rate.getCurrency());
    }

    /** Drops the currency's curve and records why. */
    public synchronized void removeRate(Currency currency, String reason) {
        rates.remove(currency);
        issueReasons.put(currency, reason);
    }

    /** Why the currency has no curve; null when nothing was removed. */
    public synchronized String getIssueReason(Currency currency) {
        return issueReasons.get(currency);
    }

    /** The currency's curve over years from the model date; null without a curve. */
    public synchronized InterestCurve getCurve(Currency currency) {
        InterestRateValue rate = getRate(currency);
        return rate == null ? null : new InterestCurve(currency, rate.getSource(getExpiry()));
    }

    public synchronized boolean isSubscribed(Currency currency) {
        return subscriptions.contains(currency);
    }

    /** Marks the currency's rates as asked for from the service. */
    public synchronized void subscribe(Currency currency) {
        subscriptions.add(currency);
    }

    /** Attaches the model to this one: it takes this model's current curves at once. */
    public void add(IrModel follower) {
        Map<Currency, InterestRateValue> current;
        synchronized (this) {
            if (!followers.add(follower)) {
                return;
            }
            current = new HashMap<>(rates);
        }
        for (InterestRateValue rate : current.values()) {
            follower.setRate(rate);
        }
    }

    /** Detaches the model; it keeps the curves it took. False when it was not attached. */
    public synchronized boolean remove(IrModel follower) {
        return followers.remove(follower);
    }

    private InterestRateValue toValue(Currency currency, InterestRate rate) {
        if (rate instanceof InterestRateValue) {
            return (InterestRateValue) rate;
        }
        InterestRateValue value = new InterestRateValue(currency);
        long base = getExpiry().getTimeInMillis();
        for (String pair : rate.encode().split(";")) {
            int colon = pair.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            double tenor = Double.parseDouble(pair.substring(0, colon));
            double r = Double.parseDouble(pair.substring(colon + 1));
            value.addRate(new Expiry(base + Math.round(tenor * MILLIS_PER_YEAR)), r);
        }
        return value;
    }

    @Override
    public synchronized String toString() {
        return "IrModel|" + channel + "|" + rates.keySet();
    }
}
