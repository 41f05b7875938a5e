/*
 * Shares short setting under code 36, with its key, name and tag.
 */
package solleza.settings;

import trader.common.tag.Tags;

class SharesShortSettings extends AwayConnectionListener {

  SharesShortSettings() {
    super(36, "SharesShort", "Shares Short", Tags.SHARES_SHORT, null);
  }
}
