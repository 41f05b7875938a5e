package jutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A document that takes only one of a list of choices, or the start of one while typing. */
public class ChoiceListDocument extends JtsDocument {
  private static final long serialVersionUID = 1L;

  private final List<String> choices = new ArrayList<>();

  public List<String> getChoices() {
    return new ArrayList<>(choices);
  }

  /** The texts allowed, in order; an empty text allows clearing the field. */
  public void setChoices(Collection<String> values) {
    choices.clear();
    if (values != null) {
      choices.addAll(values);
    }
  }

  @Override
  protected boolean isAcceptable(String text) {
    for (String c : choices) {
      if (c.regionMatches(true, 0, text, 0, text.length()) && text.length() <= c.length()) {
        return true;
      }
    }
    return false;
  }
}
