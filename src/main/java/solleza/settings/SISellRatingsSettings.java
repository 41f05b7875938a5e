/*
 * Sell ratings setting under code 41, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class SISellRatingsSettings extends AwayConnectionListener {

  SISellRatingsSettings() {
    super(41, "SISellRatings", "Sell", Tags.SELL, null);
  }
}
