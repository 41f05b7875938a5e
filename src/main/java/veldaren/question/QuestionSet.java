package veldaren.question;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import feature.blotter.confirm.ConfirmTicket;

/**
 * The questions a user has selected, in selection order, with answers that apply to all of them.
 */
public class QuestionSet implements Iterable<QuestionItem> {
  private final List<Question> questions = new ArrayList<>();

  public boolean add(Question question) {
    if (question == null || questions.contains(question)) {
      return false;
    }
    return questions.add(question);
  }

  public boolean isEmpty() {
    return questions.isEmpty();
  }

  public int size() {
    return questions.size();
  }

  public List<Question> getQuestions() {
    return new ArrayList<>(questions);
  }

  /** Answers every selected question with YES_AND_IMPROVE. */
  public void acceptAndImprove(ConfirmTicket ticket, Window owner) {
    for (Question question : getQuestions()) {
      question.applyAnswer(Question$Answer.YES_AND_IMPROVE, ticket);
    }
  }

  @Override
  public Iterator<QuestionItem> iterator() {
    List<QuestionItem> items = new ArrayList<>(questions);
    return items.iterator();
  }
}
