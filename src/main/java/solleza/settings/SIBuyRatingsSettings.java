/*
 * Buy ratings setting under code 39, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class SIBuyRatingsSettings extends AwayConnectionListener {

  SIBuyRatingsSettings() {
    super(39, "SIBuyRatings", "Buy", Tags.BUY, null);
  }
}
