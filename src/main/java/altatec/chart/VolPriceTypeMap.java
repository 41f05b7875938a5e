/*
 * Gives each VolPriceType a sort rank indexed by its ordinal: BID 1, MID 2, ASK 3. Every other
 * constant keeps the default 0. For example, volPriceTypeOrder[MID.ordinal()] yields 2. Each
 * assignment sits in its own try block, so a constant missing at run time leaves only that entry
 * at 0.
 */
package altatec.chart;

import com.ib.nia.model.data.ModelVolatility;

class VolPriceTypeMap {
    // order = 1, 2, 3
    static final int[] volPriceTypeOrder;

    static {
        // Sizing the array to the enum's constant count keeps every ordinal index in bounds.
        volPriceTypeOrder = new int[ModelVolatility.VolPriceType.values().length];
        try {
            // order = 1
        VolPriceTypeMap.volPriceTypeOrder[ModelVolatility.VolPriceType.BID.ordinal()] = 1;
        }
        catch (NoSuchFieldError _ex) {
            // ignore
        }
        try {
            // order = 2
        VolPriceTypeMap.volPriceTypeOrder[ModelVolatility.VolPriceType.MID.ordinal()] = 2;
        }
        catch (NoSuchFieldError _ex) {
            // ignore
        }
        try {
            // order = 3
        VolPriceTypeMap.volPriceTypeOrder[ModelVolatility.VolPriceType.ASK.ordinal()] = 3;
        }
        catch (NoSuchFieldError _ex) {
            // ignore
        }
    }
}
