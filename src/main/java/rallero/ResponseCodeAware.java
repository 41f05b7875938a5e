package rallero;

import app.marketdata.MarketDataType;

/**
 * Told the response code the farm gave a market data request of a type.
 */
public interface ResponseCodeAware {
    void setResponseCode(int responseCode, MarketDataType type);
}
