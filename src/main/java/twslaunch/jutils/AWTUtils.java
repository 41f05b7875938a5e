package twslaunch.jutils;

/**
 * Work on the AWT event thread.
 */
public final class AWTUtils {
  private AWTUtils() {
  }

  public static void invokeLater(Runnable task) {
    jutils.StringUtils.invokeLater(task);
  }
}
