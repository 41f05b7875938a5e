package com.ib.nia.service;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;

/**
 * Asks for the volatility of one contract at a given price, starting from a given volatility. The
 * sequence number tells the answers of successive requests apart.
 */
public class VolatilityPriceService extends ConidBatchService
{
    private final Volatility volatility;
    private final long sequenceNo;

    public VolatilityPriceService( ContractID conid, double price, Volatility volatility, long sequenceNo )
    {
        super( conid == null ? Collections.<ContractID>emptyList() : Collections.singletonList( conid ), price );
        this.volatility = volatility;
        this.sequenceNo = sequenceNo;
    }

    public Volatility getVolatility() {
        return volatility;
    }

    public long getSequenceNo() {
        return sequenceNo;
    }
}
