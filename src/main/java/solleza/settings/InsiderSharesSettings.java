/*
 * Insider shares owned setting: tag code 31, its key, English name and tag, with a null last
 * argument.
 */
package solleza.settings;

import trader.common.tag.Tags;

class InsiderSharesSettings extends AwayConnectionListener {

  private static final int tagCode = 31;

  InsiderSharesSettings() {
    super(tagCode, "InsiderShares", "Insider Shares Owned", Tags.INSIDER_SHARES_OWNED, null);
  }
}
