/*
 * Holds lookup arrays that turn an enum constant's ordinal into a small case number for switch
 * statements. Request types map to 1 through 4, market data types to 1 through 9, and top quotes
 * to 1 and 2. Any constant not listed keeps the array default 0, so a switch on it reaches its
 * default branch.
 */
package jclient.record;

import app.marketdata.MarketDataType;

import rallero.TopQuote;

// Ordinal lookup tables for switches over TopQuote, MarketDataType and MarketDataRequestType
class MarketDataSwitchMap {
    static final int[] topQuote;
    static final int[] marketDataType;
    static final int[] requestType = new int[MarketDataRequestType.values().length];

    static {
        // If the enum at run time lacks this constant, the lookup throws NoSuchFieldError.
        // Catching it leaves that slot at 0 and lets the rest of the table still load.
        try {
            requestType[MarketDataRequestType.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestType[MarketDataRequestType.BID_ASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            requestType[MarketDataRequestType.FROZEN_TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            requestType[MarketDataRequestType.FROZEN_BID_ASK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The array is sized from the run-time enum, so every one of its ordinals is a valid
        // index; for example, the TOP slot holds 6.
        marketDataType = new int[MarketDataType.values().length];
        try {
            marketDataType[MarketDataType.DEEP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.CONSOLIDATED_TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.NATIVE_TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.DELAYED_FROZEN_TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.FROZEN_TOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.TOP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.DELAYED_TOP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.DIRECTED_DELAYED_TOP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            marketDataType[MarketDataType.SNAPSHOT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Filled last: BID_ASK gives 1 and LAST gives 2.
        topQuote = new int[TopQuote.values().length];
        try {
            topQuote[TopQuote.BID_ASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            topQuote[TopQuote.LAST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
