/*
 * Institutional shares held setting: code 33, key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class InstSharesSettings extends AwayConnectionListener {

  InstSharesSettings() {
    super(33, "InstShares", "Institutional Shares Held", Tags.INSTITUTIONAL_SHARES_HELD, null);
  }
}
