package jutils;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Dialogs that ask the user to pick one of several choices.
 */
public final class OptionDialogs {
  private OptionDialogs() {
  }

  /** The user's answer. */
  public static final class Result {
    private final Object selection;

    Result(Object selection) {
      this.selection = selection;
    }

    /** The chosen choice, or null when the dialog was closed (or there is no screen). */
    public Object getSelection() {
      return selection;
    }
  }

  /** Asks with the choices, the initial one preselected. */
  public static Result show(Component parent, Object message, int messageType, String[] choices, int initial) {
    if (StringUtils.isHeadless()) {
      return new Result(null);
    }
    Object start = choices != null && initial >= 0 && initial < choices.length ? choices[initial] : null;
    int i = JOptionPane.showOptionDialog(parent, message, StringUtils.getAppTitle(), JOptionPane.DEFAULT_OPTION, messageType, null, choices, start);
    return new Result(i >= 0 && choices != null && i < choices.length ? choices[i] : null);
  }
}
