package com.ib.nia.service;

import com.ib.jolt.ref.price.PriceNotifierIf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Passes the prices of the model to price notifiers, fixed at construction.
 */
public class PriceNotifierService extends Subscriber
{
    private final List<PriceNotifierIf> notifiers;

    public PriceNotifierService( PriceNotifierIf... notifiers )
    {
        super();
        this.notifiers = Collections.unmodifiableList( Arrays.asList( notifiers.clone() ) );
    }

    @Override
    public ServiceType getType() {
        return ServiceType.PRICENOTIFIER;
    }

    /** The notifiers in the order given; read-only. */
    public List<PriceNotifierIf> getPriceNotifiers() {
        return notifiers;
    }
}
