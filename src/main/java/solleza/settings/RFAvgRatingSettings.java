/*
 * Average rating setting under code 49, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class RFAvgRatingSettings extends AwayConnectionListener {

  RFAvgRatingSettings() {
    super(49, "RFAvgRating", "Average Rating", Tags.AVERAGE_RATING, null);
  }
}
