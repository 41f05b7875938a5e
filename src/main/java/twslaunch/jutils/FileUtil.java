package twslaunch.jutils;

import java.io.File;
import java.nio.file.Path;

/**
 * File checks of the launcher.
 */
public final class FileUtil {
  private FileUtil() {
  }

  /** True when the path names an existing file or folder; false for null or empty. */
  public static boolean exists(String path) {
    return path != null && !path.isEmpty() && new File(path).exists();
  }

  public static boolean exists(File file) {
    return file != null && file.exists();
  }

  public static boolean exists(Path path) {
    return path != null && path.toFile().exists();
  }
}
