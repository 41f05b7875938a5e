/*
 * Underperform ratings setting under code 46, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class RFUnderperformRatingsSettings extends AwayConnectionListener {

  RFUnderperformRatingsSettings() {
    super(46, "RFUnderperformRatings", "Underperform", Tags.UNDERPERFORM, null);
  }
}
