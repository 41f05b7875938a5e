package veldaren.question;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Questions that arrived together, handed to an action as one unit.
 */
public class QuestionBatch implements Iterable<QuestionItem> {
  private final List<QuestionItem> items = new ArrayList<>();

  public QuestionBatch() {
  }

  public QuestionBatch(Collection<? extends QuestionItem> items) {
    this.items.addAll(items);
  }

  public void add(QuestionItem item) {
    items.add(item);
  }

  public List<QuestionItem> getItems() {
    return new ArrayList<>(items);
  }

  /** Accepts every question of the batch for the ticket, from the owner window. */
  public void answerAll(feature.blotter.confirm.ConfirmTicket ticket, java.awt.Window owner) {
    for (QuestionItem item : new ArrayList<>(getItems())) {
      item.applyAnswer(Question$Answer.YES, ticket);
    }
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public Iterator<QuestionItem> iterator() {
    return getItems().iterator();
  }
}
