package veldaren.question;

import feature.blotter.confirm.ConfirmTicket;

/**
 * Told about changes to a question queue, and optionally about answers.
 */
public interface QuestionListener<T extends Question> {
  void onItemAdded(T question, int index);

  void onItemRemoved(T question, int index);

  void onCleared();

  /** Called when a question of the queue is answered; most listeners ignore it. */
  default void onAnswer(Question question, Question$Answer answer, ConfirmTicket ticket) {
  }
}
