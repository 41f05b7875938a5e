/*
 * Shows a server notice, personalised with the user's code, if the notice has text and server
 * notices are enabled.
 */
package jconnection;

import feature.messages.Messages;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Task to display server message.
 */
class ShowNoticeTask implements Runnable {

  final String message;
  final MessageHandler owner;

  ShowNoticeTask(MessageHandler owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run() {
    if (!StringUtils.hasText(this.message)
        || !Messages.SERVER_NOTICE.isEnabled()) {
      return;
    }

    String clientCode = owner.connection.getClientSettings().getUser().getCode();
    Tag acctTag = Messages.SERVER_NOTICE.getTemplate();
    // Only non-full versions get a line break and the notice footer appended.
    String advertiseTag = owner.connection.getClientSettings().isFullVersion()
        ? "" : "<br>" + Tags.NOTICE_FOOTER.getText();
    // The template receives four values, with the client code both first and third.
    Messages.SERVER_NOTICE.show(acctTag.format(new String[]{clientCode, this.message, clientCode, advertiseTag}));
  }
}
