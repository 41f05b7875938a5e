/*
 * Message dialog for allocation messages with a fixed title. When built with pctChange true, it
 * swaps both the primary and secondary buttons for the alternate tags; otherwise it keeps the base
 * dialog's buttons.
 */
package fa.allocations;

import feature.messages.Message2;
import feature.messages.MessageDialog;

import java.awt.Window;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class AllocationMessageDialog extends MessageDialog {
  final boolean pctChange;

  AllocationMessageDialog(Window window, Message2 message, String orderId, boolean pctChange) {
    super(window, message, orderId);
    this.pctChange = pctChange;
  }

  @Override
  public String getTitle( ) {
    return Tags.DIALOG_TITLE.text();
  }

  @Override
  protected Tag primaryButtonTag() {
      return this.pctChange ? Tags.ALT_PRIMARY_BUTTON : super.primaryButtonTag();
  }

  @Override
  protected Tag secondaryButtonTag() {
      return this.pctChange ? Tags.ALT_SECONDARY_BUTTON : super.secondaryButtonTag();
  }
}
