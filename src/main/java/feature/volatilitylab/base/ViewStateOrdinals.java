/*
 * Maps each MarketDataCounter.ViewState ordinal to a case number from 1 to 6 for switching on the
 * state. Any state not listed keeps 0.
 */
package feature.volatilitylab.base;

// switch indices for the market data view states
class ViewStateOrdinals {
    /**
     * The array is sized by the enum's constant count, so every ordinal is a valid index. Each
     * assignment has its own try, so a constant that does not exist at run time raises
     * NoSuchFieldError only for its own entry, which then stays 0.
     */
    static final int[] VIEW_STATE_INDEX = new int[MarketDataCounter.ViewState.values().length];

    static {
        try {
            VIEW_STATE_INDEX[MarketDataCounter.ViewState.NeedMoreParams.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_STATE_INDEX[MarketDataCounter.ViewState.MarketDataPermission.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_STATE_INDEX[MarketDataCounter.ViewState.MissingMarketData.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_STATE_INDEX[MarketDataCounter.ViewState.MissingOption.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_STATE_INDEX[MarketDataCounter.ViewState.LoadingData.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            VIEW_STATE_INDEX[MarketDataCounter.ViewState.DataLoaded.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
