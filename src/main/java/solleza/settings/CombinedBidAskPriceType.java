/*
 * Combined bid/ask quote type: tick type 34, requested as "COMBINED_BID_ASK" and labelled with the
 * bid-ask tag. It is not marked realtime and keeps the base class's null updaters.
 */
package solleza.settings;

import trader.common.tag.Tags;

class CombinedBidAskPriceType extends BasePriceType {

  CombinedBidAskPriceType() { }

  @Override
  public int getTickType() {
    return 34;
  }

  @Override
  public String getWhatToShow() {
    return "COMBINED_BID_ASK";
  }

  @Override
  public boolean isQuote() {
    return true;
  }

  @Override
  protected String getLabelKey() {
    return Tags.BID_ASK.getKey();
  }

  @Override
  public String getName() {
    return "BidAsk";
  }
}
