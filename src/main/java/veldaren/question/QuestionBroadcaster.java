/*
 * Fans out queue events to a set of listeners, forwarding each callback to every registered one in
 * turn. Because it implements the listener interface itself, it can be registered wherever a
 * single listener is expected.
 */
package veldaren.question;

import java.util.HashSet;
import java.util.Set;

public class QuestionBroadcaster<T extends Question> implements QuestionListener<T> {
  // region Members
  private final Set<QuestionListener<T>> listeners = new HashSet<>();
  // endregion

  public void addListener(QuestionListener<T> list) {
    listeners.add(list);
  }

  public void removeListener(QuestionListener<T> list) {
    listeners.remove(list);
  }

  public void clearListeners() {
    listeners.clear();
  }

  @Override
  public void onItemAdded(T question, int index) {
    for (QuestionListener<T> listener : listeners) {
      listener.onItemAdded(question, index);
    }
  }

  @Override
  public void onItemRemoved(T question, int index) {
    for (QuestionListener<T> listener : listeners) {
      listener.onItemRemoved(question, index);
    }
  }

  @Override
  public void onCleared() {
    for (QuestionListener<T> listener : listeners) {
      listener.onCleared();
    }
  }
}
