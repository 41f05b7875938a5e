package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "#action" link of the basket notice: opens the order message settings, where the notice can
 * be switched off, and closes the notice.
 */
class MessageAction implements ActionListener {
  final BasketMessages notice;

  MessageAction(BasketMessages notice) {
    this.notice = notice;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MessageUtil.getConfig().show();
    notice.close();
  }
}
