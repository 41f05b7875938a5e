package twslaunch.feature.welcome;

/** Keeps the welcome dialog that is open, so other windows can disable it while they are shown. */
public final class WelcomeSupport {

  private static volatile WelcomeDialog dialog;

  private WelcomeSupport() {
  }

  /** The open welcome dialog, or null when none is open. */
  public static WelcomeDialog getDialog() {
    return dialog;
  }

  static void setDialog(WelcomeDialog value) {
    dialog = value;
  }
}
