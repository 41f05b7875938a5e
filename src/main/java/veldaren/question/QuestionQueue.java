/*
 * Keeps questions in a sorted list and reports additions, removals and clears through a
 * broadcaster created on first use. linkTo registers this queue's single callback object on
 * another queue's broadcaster, so that queue's events reach a QuestionQueueCallbacks built around
 * this one. Confirming and cancelling go to the delegate when one is set; otherwise each question
 * is answered directly. Answering one question with data also answers the others holding equal
 * data, in list order.
 */
package veldaren.question;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicReference;

import feature.blotter.confirm.ConfirmTicket;

import jutils.CommonUtils;
import jutils.ListSearchUtils;
import jutils.pattern.LazyValues;

public class QuestionQueue implements Iterable<Question> {
  // region Members
  private final List<Question> items = new ArrayList<>();
  private QuestionDelegate delegate;

  /**
   * Filled on the first getBroadcaster call, which add, remove and clear all make.
   */
  private final AtomicReference<QuestionBroadcaster<Question>> broadcasterRef = new AtomicReference<>();
  /**
   * The same callback instance is reused, so unlinkFrom removes exactly what linkTo added.
   */
  private final AtomicReference<QuestionListener<Question>> callbackRef = new AtomicReference<>();
  // endregion

  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public Iterator<Question> iterator() {
    return items.iterator();
  }

  public int size() {
    return items.size();
  }

  public final boolean contains(Question question) {
    return items.contains(question);
  }

  public void setDelegate(QuestionDelegate delegate) {
    this.delegate = delegate;
  }

  public QuestionBroadcaster<Question> getBroadcaster() {
    return LazyValues.getOrCreate(broadcasterRef, QuestionBroadcaster::new);
  }

  public void addListener(QuestionListener<Question> listener) {
    getBroadcaster().addListener(listener);
  }

  public void removeListener(QuestionListener<Question> listener) {
    getBroadcaster().removeListener(listener);
  }

  public QuestionQueue addAll(Iterable<Question> questions) {
    for (Question question : questions) {
      add(question);
    }
    return this;
  }

  public final QuestionQueue linkTo(QuestionQueue other) {
    other.getBroadcaster().addListener(getCallbackSet());
    return this;
  }

  public final void unlinkFrom(QuestionQueue other) {
    other.getBroadcaster().removeListener(getCallbackSet());
  }

  private QuestionListener<Question> getCallbackSet() {
    return LazyValues.getOrCreate(callbackRef, this::createCallbackSet);
  }

  private QuestionListener<Question> createCallbackSet() {
    return new QuestionQueueCallbacks(this);
  }

  // Listeners are notified only when the question was inserted
  public synchronized boolean add(Question question) {
    // The returned position is what listeners receive; a negative value counts as not inserted.
    int i = ListSearchUtils.addSorted(items, true, question);
    boolean added = i >= 0;
    if (added) {
      getBroadcaster().onItemAdded(question, i);
    }
    return added;
  }

  public synchronized void remove(Question question) {
    // The index is taken before removal, so listeners get the position the question held.
    int i = items.indexOf(question);
    boolean runOperation = i >= 0;

    if (runOperation) {
      items.remove(i);
    } else {
      return;
    }
    getBroadcaster().onItemRemoved(question, i);
  }

  public synchronized void clear() {
    items.clear();
    // Listeners are notified even when the queue was already empty.
    getBroadcaster().onCleared();
  }

  public void confirm(ConfirmTicket confirmTicket, Window parentWindow) {
    if (delegate != null) {
      // The delegate gets a copy, so changes it makes to the queue do not alter the list it is
      // working through.
      delegate.confirmItems(getItems(), confirmTicket, parentWindow);
    } else {
      answerAll(Question$Answer.YES, confirmTicket);
    }
  }

  public void confirmAndImprove(ConfirmTicket confirmTicket, Window parentWindow) {
    if (delegate != null) {
      delegate.confirmAndImproveItems(getItems(), confirmTicket, parentWindow);
    } else {
      answerAll(Question$Answer.YES_AND_IMPROVE, confirmTicket);
    }
  }

  public void answerAll(Question$Answer answer, ConfirmTicket confirmTicket) {
    // Loops over a copy, so listeners that remove questions while an answer is applied do not
    // disturb the loop.
    for (Question question : getItems()) {
      question.applyAnswer(answer, confirmTicket);
    }
  }

  public void cancelAll(ConfirmTicket ticket) {
    List<Question> questions = getItems();
    if (delegate != null) {
      // The delegate gets a fresh copy. Without a delegate, the questions are answered NO from
      // last to first.
      delegate.cancelItems(getItems(), ticket);
    } else {
      ListIterator<Question> iterator = questions.listIterator(questions.size());
      while (iterator.hasPrevious()) {
        iterator.previous().applyAnswer(Question$Answer.NO, ticket);
      }
    }
  }

  public List<Question> getItems() {
    return new ArrayList<>(items);
  }

  public void answerItem(Question question, Question$Answer answer, ConfirmTicket confirmTicket) {
    Object data = question.getData();
    // Questions with empty data, or a CANCELED answer, skip the matching below and are answered
    // YES on their own.
    if (!CommonUtils.isEmpty(data) && answer != Question$Answer.CANCELED) {
      ArrayList<Question> options = findMatching(data);

      // With matches [q1, q2, q3] and q2 given, YES answers q1 and then q2. Any other answer, such
      // as NO, answers q3 and then q2, leaving q1 untouched.
      if (answer == Question$Answer.YES) {
        // Answer yes in order, up to and including the given question
        for (Question option : options) {
          option.applyAnswer(Question$Answer.YES, confirmTicket);

          if (option == question) {
            break;
          }
        }
      } else {
        // Answer no in reverse order, down to and including the given question
        ListIterator<Question> iterator = options.listIterator(options.size());
        while (iterator.hasPrevious()) {
          Question option = iterator.previous();
          option.applyAnswer(Question$Answer.NO, confirmTicket);
          if (option == question) {
            break;
          }
        }
      }
    } else {
      question.applyAnswer(Question$Answer.YES, confirmTicket);
    }
  }

  private ArrayList<Question> findMatching(Object data) {
    ArrayList<Question> filtered = new ArrayList<>();
    for (Question q : getItems()) {
      // Matches are decided by CommonUtils.areEqual on the data and keep the queue's sorted order.
      boolean matches = CommonUtils.areEqual(data, q.getData());
      if (matches) {
        filtered.add(q);
      }
    }
    return filtered;
  }

  protected final void sortItems() {
    // Re-sorts in place by Question.compareTo without notifying listeners, so positions reported
    // earlier may no longer match.
    Collections.sort(items);
  }
}
