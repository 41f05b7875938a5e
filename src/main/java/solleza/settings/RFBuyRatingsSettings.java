/*
 * Buy ratings setting under code 43, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class RFBuyRatingsSettings extends AwayConnectionListener {

  RFBuyRatingsSettings() {
    super(43, "RFBuyRatings", "Buy", Tags.BUY, null);
  }
}
