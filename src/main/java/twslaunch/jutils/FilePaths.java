package twslaunch.jutils;

import java.io.File;

/**
 * Folders the application offers for files the user writes.
 */
public final class FilePaths {
  private FilePaths() {
  }

  /** The folder files go to when the user picks none: the user's home folder. */
  public static String defaultPath() {
    String home = System.getProperty("user.home");
    return home == null ? new File(".").getAbsolutePath() : home;
  }
}
