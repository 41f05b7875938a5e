/*
 * Trade capture request for an order. encode writes a fixed code, the version, the order id, the
 * account name, the given account number and a fixed value under tag 6733, then the optional text.
 * The public constructor passes StringUtils.DEFAULT_VALUE as text and a non-final flag; subclasses
 * can pass both.
 */
package feature.blotter;

import jclient.Order;
import jclient.readonly.TaggedRequest;

import jfix.FixMessage;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Trade capture message for an order.
 */
public class FixTradeCapture extends FixMessage implements TaggedRequest {

  private final static int VERSION = 1;

  private final Order client;
  private final String accountNo;
  private final String text;
  private final String tradeSide;
  private final boolean isFinal;

  /**
   * Block all fields from standard rendering.
   */
  @Override
  public boolean isFieldBlocked(char tag) {
    return true;
  }

  public FixTradeCapture(final Order client, String accountNo, String tradeSide) {
    this(client, accountNo, tradeSide, StringUtils.DEFAULT_VALUE, false /* isFinal */);
  }

  /**
   * Constructor with an explicit last text field and final flag.
   */
  protected FixTradeCapture(final Order client, String accountNo, String tradeSide, String text, boolean isFinal) {
    this.client = client;
    this.accountNo = accountNo;
    this.text = text;
    this.tradeSide = tradeSide;
    this.isFinal = isFinal;
  }

  @Override
  public void encode(StringBuffer sb) {
    appendTag(sb, 6040, 86);
    appendTag(sb, 8192, VERSION);

    final boolean LIVE_MODE = BlotterManager.isLiveMode();

    appendTag(sb, 11, client.getOrderId());
    appendTag(sb, 1, client.getAccountName());
    appendTag(sb, 6551, accountNo);
    appendTag(sb, 6733, "S");

    appendOptionalTag(sb, 8214, text);
    if (LIVE_MODE) {
      // Only in live mode; outside it neither the TX marker nor the trade side is written.
      if (!isFinal)
        appendTag(sb, 8231, "TX");
      appendOptionalTag(sb, 8215, tradeSide);
    }
  }

  @Override
  public Tag getRequestTag() {
    return Tags.TRADE_CAPTURE;
  }
}
