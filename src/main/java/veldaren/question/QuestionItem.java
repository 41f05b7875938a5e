package veldaren.question;

/**
 * An entry of a question selection or batch: something that can be answered.
 */
public interface QuestionItem {
  void applyAnswer(Question$Answer answer, feature.blotter.confirm.ConfirmTicket ticket);
}
