/*
 * Models one question with text, per-answer labels, attached data and a color, and notifies
 * listeners when it is answered. Each instance takes a sequence number from a static counter when
 * it is built. compareTo orders by data when both questions hold same-class comparable data, and
 * falls back to that number, so equal data keeps creation order. Asking is handed to an Asker
 * together with a client type.
 */
package veldaren.question;

import java.awt.Color;
import java.awt.Window;
import java.util.Map;

import feature.blotter.confirm.ConfirmTicket;

import jutils.CommonUtils;
import jutils.ListenerSet;

public class Question implements Comparable<Question>, QuestionItem {
  // region Members
  private static int nextSequence = 1;
  private final ListenerSet<AnswerListener> listeners = new ListenerSet<>();
  private final String text;
  private final Map<Question$Answer, String> answerTexts;
  private final Object data;
  private final int sequence;
  private Color color;
  private Question$Answer answer;
  private boolean selected;
  // endregion

  // region Getters and Setters
  public String getText() {
    return text;
  }

  public String getYesText() {
    return getAnswerText(Question$Answer.YES);
  }

  public String getNoText() {
    return getAnswerText(Question$Answer.NO);
  }

  public Object getData() {
    return data;
  }

  public Color getColor() {
    return color;
  }

  public boolean hasAnswer() {
    return answer != null;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
  // endregion

  // region Constructors
  public Question(String text, Object data) {
    // Uses the default labels, a white color and no listener.
    this(text, Question$Answer.defaultAnswerToTextMap(), data, null, Color.white);
  }

  public Question(String text, Object data, Color color) {
    this(text, Question$Answer.defaultAnswerToTextMap(), data, null, color);
  }

  public Question(
      String text,
      Map<Question$Answer, String> answerTexts,
      Object data,
      AnswerListener listener,
      Color color) {
    this.text = text;
    this.answerTexts = answerTexts;
    this.data = data;
    // Fixed at creation; this is what tells apart questions whose data compares equal.
    sequence = nextSequence++;

    this.color = color;
    if (listener != null) {
      addListener(listener);
    }
  }
  // endregion

  // region Helpers
  public void applyAnswer(Question$Answer answer, ConfirmTicket confirmTicket) {
    // The answer is stored before listeners run, so hasAnswer is already true inside a callback.
    this.answer = answer;
    for (AnswerListener listener : listeners) {
      listener.onAnswer(this, answer, confirmTicket);
    }
  }
  
  public void addListener(AnswerListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AnswerListener listener) {
    listeners.remove(listener);
  }

  public void ask(Window parentWindow, Asker asker) {
    // Uses the general client type.
    asker.ask(parentWindow, this, QuestionQueue$ClientType.GENERAL);
  }

  public void ask(Window parentWindow, Asker asker, QuestionQueue$ClientType clientType) {
    asker.ask(parentWindow, this, clientType);
  }

  /** Same as ask: shows the question through the asker. */
  public void show(Window parentWindow, Asker asker, QuestionQueue$ClientType clientType) {
    ask(parentWindow, asker, clientType);
  }

  public String getAnswerText(Question$Answer answer) {
    // Falls back to the enum constant's name when the map's label for that answer is empty, so a
    // missing NO label gives "NO".
    return CommonUtils.isNotEmpty(answerTexts.get(answer)) ? answerTexts.get(answer) : answer.name();
  }
  // endregion

  // region Overrides
  @Override
  public int compareTo(Question other) {
    int result = 0;
    // Only this side's data must be Comparable. The other data must be non-null and of exactly the
    // same class, so data of a subclass never compares by value.
    if (this.data instanceof Comparable
        && other.data != null
        && this.data.getClass() == other.data.getClass()) {
      result = ((Comparable) this.data).compareTo(other.data);
    }
    if (result == 0) {
      result = Integer.compare(sequence, other.sequence);
    }
    return result;
  }

  @Override
  public String toString() {
    return data + " " + sequence;
  }
  // endregion
}
