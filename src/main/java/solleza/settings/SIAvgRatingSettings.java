/*
 * Average rating setting under code 42, with key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class SIAvgRatingSettings extends AwayConnectionListener {

  SIAvgRatingSettings() {
    super(42, "SIAvgRating", "Average Rating", Tags.AVERAGE_RATING, null);
  }
}
