/*
 * Encodes a post-trade revision for an order. It writes a fixed code, the order id under tags 41
 * and 11, the account, type, clearing data and price, and then each combo leg with its price.
 * Outside simulated mode a missing account is reported but encoding goes on, and an order without
 * legs ends the message before the leg count.
 */
package feature.blotter;

import jalrotor.def.AccountSpec;

import java.util.Iterator;

import jclient.Order;
import jclient.readonly.TaggedRequest;

import jfix.FixMessage;

import jutils.StringUtils;

import norrivio.attribs.combo.LeginPrio;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Posttrade revision.
 */
public class FixPostTradeRevision extends FixMessage implements TaggedRequest {

  private Order order;

  /**
   * Block all fields from standard rendering.
   */
  @Override
  public boolean isFieldBlocked(char tag) {
    return true;
  }

  public FixPostTradeRevision(Order order) {
    this.order = order;
  }

  /**
   * Build the block.
   *
   * @param sb common target buffer.
   */
  @Override
  public void encode(StringBuffer sb) {
    appendTag(sb, 6040, 73);

    final boolean SIMULATED_MODE = BlotterManager.isSimulated();
    appendTag(sb, 41, order.getOrderId());
    appendTag(sb, 11, order.getOrderId());
    AccountSpec realCustomerAccount = order.getAccountSpec();
    // The account spec is dereferenced, so it must not be null; an empty one is only reported, and
    // its code is still written.
    boolean accountMissing = realCustomerAccount.isEmpty();
    int count = accountMissing ? 1 : 0;
    if (!SIMULATED_MODE) {
      if (accountMissing) {
        StringUtils.reportError("FixSendPostTradeRevision: realCustAccount is required even if not modified in PTR!");
      }
      appendTag(sb, 1, realCustomerAccount.getAccountCode());
      if (realCustomerAccount.hasAccountType()) {
        appendTag(sb, 6700, realCustomerAccount.getAccountType());
      }
      if (order.hasClearingAccount()) {
        appendTag(sb, 6639, order.getAccountName());
        appendTag(sb, 440, order.getClearingAccount());
      }
      appendTag(sb, 439, order.getClearingFirm());
      // A price of Double.MAX_VALUE goes out as an empty tag 6506.
      appendOptionalTag(sb, 6506, order.getPrice());
      boolean forwardRealLegs = order.hasLegs();
      if (!forwardRealLegs)
        return;
      count = order.getContract().getComboLegs().getCount();
    }

    appendTag(sb, 6079, count);
    if (count > 0) {
      // Leg indices must supply at least count entries, and legs are written in the order the
      // iterator gives them.
      Iterator<Integer> legIt = order.getContract().getComboLegs().getLegIndices().iterator();
      for (int indx = 0; indx < count; indx++) {
        // legPointer picks the leg and, when it is 0 or 1, the LeginPrio.Type whose price is sent;
        // pointer 3, for example, sends an empty tag 6705 through the MAX_VALUE sentinel.
        int legPointer = legIt.next();

        appendTag(sb, 6080, order.getContract().getComboLegs().getLeg(legPointer).getLegId());
        // Leg prices are kept for the two legs of the leg-in order.
        appendOptionalTag(sb, 6705, legPointer < 2 ? order.getLegPrice(LeginPrio.Type.values()[legPointer]) : Double.MAX_VALUE);

        if (SIMULATED_MODE)
          break;
      }
    }
  }

  // Appends the value, or an empty tag when the value is Double.MAX_VALUE.
  private void appendOptionalTag(StringBuffer sb, int tag, double dAuctionTime) {
    final boolean SIMULATED_MODE = BlotterManager.isSimulated();

    if (SIMULATED_MODE || dAuctionTime != Double.MAX_VALUE) {
      appendTag(sb, tag, dAuctionTime);
    } else {
      appendTagAlways(sb, tag, "");
    }
  }

  @Override
  public Tag getRequestTag() {
    return Tags.POST_TRADE_REVISION;
  }

}
