package veldaren.question;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.blotter.confirm.ConfirmTicket;

/**
 * The No button of a question list: cancels every question of the panel's queue.
 */
class NoListener implements ActionListener {
  private final QuestionListPanel owner;
  private final ConfirmTicket ticket;

  NoListener(QuestionListPanel owner, ConfirmTicket ticket) {
    this.owner = owner;
    this.ticket = ticket;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.getQuestions().cancelAll(ticket);
  }
}
