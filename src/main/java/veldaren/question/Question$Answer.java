package veldaren.question;

import java.util.EnumMap;
import java.util.Map;

/**
 * Possible answers to a {@link Question}.
 */
public enum Question$Answer {
  YES("Yes"),
  NO("No"),
  CANCELED("Cancel"),
  YES_AND_ROUTE("Yes and Route"),
  YES_AND_IMPROVE("Yes and Improve");

  private final String defaultText;

  Question$Answer(String defaultText) {
    this.defaultText = defaultText;
  }

  /** A new, modifiable map from each answer to its default button text. */
  public static Map<Question$Answer, String> defaultAnswerToTextMap() {
    Map<Question$Answer, String> map = new EnumMap<>(Question$Answer.class);
    for (Question$Answer answer : values()) {
      map.put(answer, answer.defaultText);
    }
    return map;
  }
}
