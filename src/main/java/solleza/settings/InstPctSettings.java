/*
 * Institutional percent held setting: code 35, key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class InstPctSettings extends AwayConnectionListener {

  InstPctSettings() {
    super(35, "InstPct", "Institutional Percent Held", Tags.INSTITUTIONAL_PERCENT_HELD, null);
  }
}
