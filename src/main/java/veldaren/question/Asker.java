package veldaren.question;

import java.awt.Window;

/**
 * Shows a question to the user on behalf of a client.
 */
public interface Asker {
  void ask(Window parentWindow, Question question, QuestionQueue$ClientType clientType);
}
