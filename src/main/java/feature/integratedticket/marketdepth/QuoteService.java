/*
 * Abstract base that joins RecordBase with the MarketDataFlag interface; DepthPriceListener
 * extends it.
 */
package feature.integratedticket.marketdepth;

import jclient.record.MarketDataFlag;
import jclient.record.RecordBase;

public abstract class QuoteService extends RecordBase implements MarketDataFlag {
}
