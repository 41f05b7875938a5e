/*
 * Outperform ratings setting under code 44, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class RFOutperformRatingsSettings extends AwayConnectionListener {

  RFOutperformRatingsSettings() {
    super(44, "RFOutperformRatings", "Outperform", Tags.OUTPERFORM, null);
  }
}
