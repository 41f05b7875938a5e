package veldaren.question;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import feature.blotter.confirm.ConfirmTicket;

/**
 * The Yes button of a question list: confirms every question of the panel's queue.
 */
class YesListener implements ActionListener {
  private final QuestionListPanel owner;
  private final ConfirmTicket ticket;

  YesListener(QuestionListPanel owner, ConfirmTicket ticket) {
    this.owner = owner;
    this.ticket = ticket;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.getQuestions().confirm(ticket, SwingUtilities.getWindowAncestor(owner));
  }
}
