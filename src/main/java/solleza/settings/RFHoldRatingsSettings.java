/*
 * Hold ratings setting under code 45, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class RFHoldRatingsSettings extends AwayConnectionListener {

  RFHoldRatingsSettings() {
    super(45, "RFHoldRatings", "Hold", Tags.HOLD, null);
  }
}
