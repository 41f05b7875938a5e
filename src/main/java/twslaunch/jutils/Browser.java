package twslaunch.jutils;

/**
 * Opens addresses in the desktop's browser (see {@link UrlOpener}).
 */
public final class Browser {
  private Browser() {
  }

  public static void open(String url, boolean inBackground) {
    UrlOpener.open(url, inBackground);
  }
}
