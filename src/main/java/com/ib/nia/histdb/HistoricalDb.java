package com.ib.nia.histdb;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.nia.refstore.DataChannel;

import java.util.Map;

/**
 * The saved interest rates of the engine, per currency and channel.
 */
public interface HistoricalDb {

    /** The rates saved for the currency, by channel; null when none are saved. */
    Map<DataChannel, InterestRate> loadRates(Currency currency);

    /** Saves the rate under its currency and the channel. */
    void saveRate(InterestRate rate, DataChannel channel);
}
