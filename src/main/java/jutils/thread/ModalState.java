package jutils.thread;

/**
 * Whether a modal message box is open (set just before one is shown).
 */
public final class ModalState {
  private static volatile boolean active;

  private ModalState() {
  }

  public static void setActive(boolean value) {
    active = value;
  }

  public static boolean isActive() {
    return active;
  }
}
