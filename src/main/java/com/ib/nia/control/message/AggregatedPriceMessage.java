/*
 * Carries one price and the notifiers it goes to. payload writes the price followed by the
 * notifiers' contract ids. parse rebuilds notifiers that only answer their contract id, so a
 * parsed message keeps the ids but not the original notifier objects.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.PriceNotifierIf;
import com.ib.nia.control.RefStoreListener;

import java.util.Arrays;

/**
 * The aggregated underlying price handed to the price notifiers that asked for it. The payload is
 * "price#conid,conid,...#".
 */
public class AggregatedPriceMessage extends QueueMessage {

    private final double price;
    private final PriceNotifierIf[] notifiers;

    public AggregatedPriceMessage(long sequenceNo, RefStoreListener source, double price, PriceNotifierIf... notifiers) {
        super(sequenceNo, source);
        this.price = price;
        // The array is copied, so later changes by the caller do not reach the message. A null
        // array becomes an empty one.
        this.notifiers = notifiers == null ? new PriceNotifierIf[0] : notifiers.clone();
    }

    /** The underlying price. */
    public double getPrice() {
        return price;
    }

    /** The notifiers the price goes to. */
    public PriceNotifierIf[] getNotifiers() {
        // Returns a copy so callers cannot change the stored notifiers.
        return notifiers.clone();
    }

    @Override
    public MsgName name() {
        return MsgName.SSelReq;
    }

    @Override
    public String payload() {
        StringBuilder sb = new StringBuilder();
        // For example, price 1.5 with notifiers on contracts 11 and 12 gives "1.5#11,12#", and
        // with no notifiers it gives "1.5##".
        sb.append(price).append('#');
        for (int i = 0; i < notifiers.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(notifiers[i].getConid());
        }
        return sb.append('#').toString();
    }

    /** Reads what payload wrote; the notifiers are known by their contract only. */
    public static AggregatedPriceMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        // split drops trailing empty parts, so "1.5##" yields only ["1.5"]. The length check below
        // reads that as no notifiers.
        String[] parts = payload.split("#");
        double price = Double.parseDouble(parts[0]);
        PriceNotifierIf[] notifiers = parts.length < 2 || parts[1].isEmpty() ? new PriceNotifierIf[0]
                : Arrays.stream(parts[1].split(",")).map(ContractID::valueOf).map(AggregatedPriceMessage::notifierOf)
                        .toArray(PriceNotifierIf[]::new);
        return new AggregatedPriceMessage(sequenceNo, source, price, notifiers);
    }

    private static PriceNotifierIf notifierOf(ContractID conid) {
        // The notifier interface accepts a lambda, so the rebuilt notifier answers only its
        // contract id.
        return () -> conid;
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload();
    }
}
