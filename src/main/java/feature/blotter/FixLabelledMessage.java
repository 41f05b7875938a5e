/*
 * Builds a label request for an order. The constructor normalizes the label and derives the
 * request id from the message sequence number. encode(StringBuilder) writes a fixed code, the
 * version, the name, the account name and the label under the attribute's tag; the StringBuffer
 * overload only logs.
 */
package feature.blotter;

import norrivio.Attribute;

import jclient.Order;
import jclient.readonly.TaggedRequest;

import jfix.FixMessage;
import jfix.PendingRequest;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Sends a label attribute for an order.
 */
public class FixLabelledMessage extends FixMessage implements PendingRequest, TaggedRequest {

  private final static int VERSION = 2;

  private final static Logger LOGGER = LogManager.getLogger();

  private final Order order;
  private final Attribute attribute;
  private final String label;
  private final String id;
  private final String name;

  public String getLabel() {
    return label;
  }

  @Override
  public boolean isFieldBlocked(char tag) {
    return true;
  }

  public FixLabelledMessage(final Order order, String message, Attribute attribute, String label) {
    this.order = order;
    this.name = message;
    // The normalized label is what getLabel returns and what encode writes.
    this.label = StringUtils.normalize(label);
    this.attribute = attribute;
    // For example, sequence number 17 gives request id BN.17.
    this.id = "BN." + getSequenceNumber();
  }

  /**
   * We don't support StringBuffer.
   */
  @Override
  protected Appendable createBuffer() {
    return new StringBuilder();
  }

  @Override
  public void encode(StringBuffer buffer) {
    LOGGER.warn("Cannot encode when using StringBuilder.");
  }

  @Override
  public void encode(StringBuilder sb) {
    appendTag(sb, 6040, 86);
    appendTag(sb, 8192, VERSION);
    appendTag(sb, 11, name);
    appendTag(sb, 1, order.getAccountName());
    // The attribute decides which FIX tag carries the label.
    appendOptionalTag(sb, attribute.getFixTag(), label);
  }

  // Appends the label, or an empty tag when there is none, which clears the label.
  private void appendOptionalTag(StringBuilder sb, int tag, String value) {
    if (StringUtils.hasText(value)) {
      appendTag(sb, tag, value);
    } else {
      appendTagAlways(sb, tag, "");
    }
  }

  @Override
  public Tag getRequestTag() {
    return Tags.LABEL;
  }

  @Override
  public String getRequestId() {
    return id;
  }
}
