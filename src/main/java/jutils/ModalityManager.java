package jutils;

/**
 * Records that a modal dialog is about to open (see {@link jutils.thread.ModalState}).
 */
public final class ModalityManager {
  private ModalityManager() {
  }

  public static void enterModal() {
    jutils.thread.ModalState.setActive(true);
  }

  public static void exitModal() {
    jutils.thread.ModalState.setActive(false);
  }
}
