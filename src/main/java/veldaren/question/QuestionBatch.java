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

  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public Iterator<QuestionItem> iterator() {
    return getItems().iterator();
  }
}
