package com.ib.odm.ia;

import com.ib.jolt.ref.time.Expiry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The option chains of an underlying as they stood on a past date */
public class HistoricalOptionChain {
    private final List<OptionChainMetaData> chains = new ArrayList<>();

    /** Adds one chain */
    public void add(OptionChainMetaData chain) {
        chains.add(chain);
    }

    /** The chains, in the order received */
    public List<OptionChainMetaData> getChains() {
        return Collections.unmodifiableList(chains);
    }

    /** One chain: exchange, expiry, multiplier and the trading classes listed for it */
    public static class OptionChainMetaData {
        private final String exchange;
        private final Expiry lastTradingDay;
        private final String multiplier;
        private final List<String> tradingClass;

        public OptionChainMetaData(String exchange, Expiry lastTradingDay, String multiplier, List<String> tradingClass) {
            this.exchange = exchange;
            this.lastTradingDay = lastTradingDay;
            this.multiplier = multiplier;
            this.tradingClass = new ArrayList<>(tradingClass);
        }

        public String getExchange() {
            return exchange;
        }

        public Expiry getLastTradingDay() {
            return lastTradingDay;
        }

        public String getMultiplier() {
            return multiplier;
        }

        public List<String> getTradingClass() {
            return Collections.unmodifiableList(tradingClass);
        }

        @Override
        public String toString() {
            return exchange + " " + lastTradingDay + " x" + multiplier + " " + tradingClass;
        }
    }
}
