/*
 * Hold ratings setting under code 40, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class SIHoldRatingsSettings extends AwayConnectionListener {

  SIHoldRatingsSettings() {
    super(40, "SIHoldRatings", "Hold", Tags.HOLD, null);
  }
}
