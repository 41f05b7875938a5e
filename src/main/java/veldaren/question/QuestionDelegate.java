package veldaren.question;

import java.awt.Window;
import java.util.List;

import feature.blotter.confirm.ConfirmTicket;

/**
 * Takes over confirming and cancelling the questions of a queue.
 */
public interface QuestionDelegate {
  void confirmItems(List<Question> questions, ConfirmTicket ticket, Window parentWindow);

  void confirmAndImproveItems(List<Question> questions, ConfirmTicket ticket, Window parentWindow);

  void cancelItems(List<Question> questions, ConfirmTicket ticket);
}
