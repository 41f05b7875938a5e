/*
 * Short percent of float setting: code 38, key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class PctFloatShortSettings extends AwayConnectionListener {

  PctFloatShortSettings() {
    super(38, "PctFloatShort", "Short % of Float", Tags.SHORT_PERCENT_OF_FLOAT, null);
  }
}
