package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Groups the future expiries of an underlying that settle in one currency. The rates of its
 * expiries are set again after a change of the currency.
 */
public class CurrencyNode extends PricingNode {

    private final CurrencyKey key;
    private boolean rateUpdateNeeded = true;
    private boolean enabled = true;

    public CurrencyNode(ModelOrganizer organizer, CurrencyKey key) {
        super(organizer);
        this.key = key;
    }

    @Override
    public Object getKey() {
        return key;
    }

    /** The currency the futures settle in. */
    public Currency getCurrency() {
        return key.getCurrency();
    }

    /** The currency of the underlying. */
    public Currency getBaseCurrency() {
        Underlying underlying = getUnderlying();
        return underlying == null ? null : underlying.getContract().getSettlementCurrency();
    }

    /** The expiry of the future's last trading day, made and added when missing. */
    public FutureExpiry createFuture(ModelOrganizer organizer, FutureContract future) {
        Expiry expiry = future.getLastTradingDay();
        FutureExpiry existing = (FutureExpiry) findExpiry(expiry);
        if (existing != null) {
            return existing;
        }
        FutureExpiry created = organizer.createFuture(expiry, future);
        addChild(created);
        rateUpdateNeeded = true;
        return created;
    }

    /** The future expiry on the day of the expiry; null when there is none. */
    public PricingNode findExpiry(Expiry expiry) {
        if (expiry == null) {
            return null;
        }
        String day = expiry.toYYYYMMDD();
        for (PricingNode child : getChildren()) {
            if (child instanceof FutureExpiry && day.equals(((FutureExpiry) child).getExpiryDate().toYYYYMMDD())) {
                return child;
            }
        }
        return null;
    }

    /** The futures of all expiries of the node. */
    public Set<FutureContract> getFutureContracts() {
        Set<FutureContract> futures = new LinkedHashSet<>();
        for (PricingNode child : getChildren()) {
            if (child instanceof FutureExpiry) {
                futures.addAll(((FutureExpiry) child).getFutures());
            }
        }
        return futures;
    }

    public void applyDividend(DividendEntry dividend) {
        if (dividend == null) {
            return;
        }
        for (PricingNode child : getChildren()) {
            if (child instanceof FutureExpiry) {
                ((FutureExpiry) child).applyDividend(dividend);
            }
        }
    }

    /** The rates need setting again when the currency changed; the option classes below hear of it. */
    public void onCurrencyChange(Currency currency) {
        if (Objects.equals(currency, getCurrency())) {
            rateUpdateNeeded = true;
        }
        for (OptionClassNode node : collect(this, OptionClassNode.class, true)) {
            node.onCurrencyChange(currency);
        }
    }

    /** The rates need setting again and the option classes below are invalidated. */
    public void invalidate() {
        rateUpdateNeeded = true;
        for (OptionClassNode node : collect(this, OptionClassNode.class, true)) {
            node.invalidate();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Enabling refreshes the option classes below. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            for (OptionClassNode node : collect(this, OptionClassNode.class, true)) {
                node.refresh();
            }
        }
    }

    public boolean isRateUpdateNeeded() {
        return rateUpdateNeeded;
    }

    /** Sets each expiry's rate for its term, and its dividend when one is given. */
    public void applyRates(InterestRateSource rates, DividendEntry dividend) {
        if (rates == null) {
            return;
        }
        for (PricingNode child : getChildren()) {
            if (child instanceof FutureExpiry) {
                FutureExpiry expiry = (FutureExpiry) child;
                expiry.setInterest(rates.rateFor(expiry.getInterestTerm()));
                if (dividend != null) {
                    expiry.applyDividend(dividend);
                }
            }
        }
        rateUpdateNeeded = false;
    }

    @Override
    protected void writeXml(XmlValidation.XmlType type, XmlWriter writer) {
        writer.writeIndented("<Currency");
        writer.attribute("currency", String.valueOf(getCurrency()));
        writer.write(">").newLine();
        writer.indent();
        writeChildren(type, writer);
        writer.outdent();
        writer.writeIndented("</Currency>").newLine();
    }

    @Override
    public String toString() {
        return String.valueOf(key);
    }
}
