package com.ib.nia.control.message;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.refstore.Channel;

import java.util.Map;
import java.util.TreeMap;

/**
 * An interest rate curve of one currency, saved for a channel and replayed into the reference
 * store at startup. The handler stores the curve under the channel and, when the channel is the
 * currency's current one, updates the models.
 * <p>
 * Saved curves are keyed by tenor in years; they are turned into a curve by expiry counted from
 * the message time. The payload is "currency#channel#millis:rate;millis:rate...#".
 */
public class InterestPresetMessage extends QueueMessage {

    private static final double MILLIS_PER_YEAR = 365.0 * 24 * 60 * 60 * 1000;

    private final Channel channel;
    private final InterestRateValue value;

    public InterestPresetMessage(long sequenceNo, RefStoreListener source, InterestRateValue value, Channel channel) {
        super(sequenceNo, source);
        this.value = value;
        this.channel = channel == null ? Channel.DEFAULT : channel;
    }

    /**
     * The tenors of the saved curve become expiries that many years (of 365 days) after the
     * message time, which is the sequence number the store gives its messages.
     */
    public InterestPresetMessage(long sequenceNo, RefStoreListener source, InterestRate rate, Channel channel) {
        this(sequenceNo, source, toValue(rate, sequenceNo), channel);
    }

    public Channel getChannel() {
        return channel;
    }

    /** The curve; null when the saved rate had no currency. */
    public InterestRateValue getValue() {
        return value;
    }

    /** Presets replay saved state, so they are not treated as fresh data. */
    @Override
    public boolean isFresh() {
        return false;
    }

    @Override
    public MsgName name() {
        return MsgName.IntPrst;
    }

    @Override
    public String payload() {
        StringBuilder sb = new StringBuilder();
        sb.append(value == null || value.getCurrency() == null ? "" : value.getCurrency().getCode()).append('#');
        sb.append(channel.getName()).append('#');
        if (value != null) {
            boolean first = true;
            for (Pair2<Expiry, Double> point : value.getPoints()) {
                if (!first) {
                    sb.append(';');
                }
                first = false;
                sb.append(point.getFirst().getTimeInMillis()).append(':').append(point.getSecond());
            }
        }
        sb.append('#');
        return sb.toString();
    }

    /** Reads what payload wrote; an empty currency gives a message without a curve. */
    public static InterestPresetMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        String[] parts = payload.split("#", -1);
        String code = parts.length > 0 ? parts[0] : "";
        Channel channel = parts.length > 1 && !parts[1].isEmpty() ? Channel.of(parts[1]) : Channel.DEFAULT;
        InterestRateValue value = null;
        if (!code.isEmpty()) {
            value = new InterestRateValue(new Currency(code));
            String points = parts.length > 2 ? parts[2] : "";
            for (String point : points.split(";")) {
                int colon = point.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                try {
                    value.addRate(new Expiry(Long.parseLong(point.substring(0, colon))),
                                  Double.parseDouble(point.substring(colon + 1)));
                } catch (NumberFormatException e) {
                    // a malformed point is skipped
                }
            }
        }
        return new InterestPresetMessage(sequenceNo, source, value, channel);
    }

    private static InterestRateValue toValue(InterestRate rate, long now) {
        if (rate == null || rate.getCurrency() == null) {
            return null;
        }
        InterestRateValue value = new InterestRateValue(rate.getCurrency());
        // encode() is the only view of the tenors; it lists "tenor:rate" pairs in tenor order.
        Map<Double, Double> points = new TreeMap<>();
        for (String pair : rate.encode().split(";")) {
            int colon = pair.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            double tenor = Double.parseDouble(pair.substring(0, colon));
            points.put(tenor, Double.parseDouble(pair.substring(colon + 1)));
        }
        for (Map.Entry<Double, Double> point : points.entrySet()) {
            long millis = now + Math.round(point.getKey() * MILLIS_PER_YEAR);
            value.addRate(new Expiry(millis), point.getValue());
        }
        return value;
    }

    @Override
    public String toString() {
        return super.toString() + " | " + channel + "|" + value;
    }
}
