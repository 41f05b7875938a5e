package veldaren.question;

import feature.blotter.confirm.ConfirmTicket;

/**
 * Told when a question gets its answer.
 */
public interface AnswerListener {
  void onAnswer(Question question, Question$Answer answer, ConfirmTicket ticket);
}
