/*
 * Sell ratings setting under code 47, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class RFSellRatingsSettings extends AwayConnectionListener {

  RFSellRatingsSettings() {
    super(47, "RFSellRatings", "Sell", Tags.SELL, null);
  }
}
