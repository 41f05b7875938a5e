package jfa.allocations.tool.win;

import feature.messages.Message2;
import feature.messages.MessageDialog;

import java.awt.Window;

import trader.common.tag.Tag;

/**
 * The allocation upgrade reminder: the message text with a single button to acknowledge it and a
 * "don't show again" box that turns the reminder off when ticked.
 */
class AllocationUpgradeAcknowledgeDsmsg extends MessageDialog {

  AllocationUpgradeAcknowledgeDsmsg(Window parent, Message2 message, String actionCommand) {
    super(parent, message, actionCommand);
    setBodyText(message.message());
    // made now so the button panel shows it
    getCheckBox();
  }

  /** Only the acknowledge button is offered. */
  @Override
  protected Tag secondaryButtonTag() {
    return null;
  }
}
