/*
 * Maps API_ESIGNAL_NO_PACING to case 1 and TWS to case 2. Every other mode stays 0, and so does
 * either constant if it is missing at run time, which is caught as NoSuchFieldError.
 */
package jclient.record;

import app.marketdata.MarketData;

// Ordinal lookup table for switches over MarketData.UpdatingMode
class UpdatingModeMap {
    static final int[] updatingMode = new int[MarketData.UpdatingMode.values().length];

    static {
        try {
            updatingMode[MarketData.UpdatingMode.API_ESIGNAL_NO_PACING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            updatingMode[MarketData.UpdatingMode.TWS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
