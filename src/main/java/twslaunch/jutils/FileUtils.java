package twslaunch.jutils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * File helpers of the launcher.
 */
public final class FileUtils {
  private static final Logger LOGGER = LogManager.getLogger(FileUtils.class);
  public static final CopyOption DEFAULT_COPY_OPTION = StandardCopyOption.REPLACE_EXISTING;
  /** The file of message links kept beside the language jar. */
  public static final String MESSAGE_URLS_FILE = "messageurls.properties";

  private FileUtils() {
  }

  public static DownloadResult newResult() {
    return new DownloadResult();
  }

  /** Copies the file; the result tells whether it worked. */
  public static void copy(String source, String target, DownloadResult result, CopyOption option) {
    try {
      Files.copy(Paths.get(source), Paths.get(target), option);
      result.succeed();
    } catch (IOException | RuntimeException e) {
      LOGGER.warn("Cannot copy {} to {}", source, target, e);
      result.fail(e);
    }
  }

  /** Closes, logging instead of throwing. */
  public static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        LOGGER.debug("Close failed", e);
      }
    }
  }

  /** The message links file in the folder of the language jar. */
  public static File messageUrlsFile(File languageJar) {
    File dir = languageJar.getAbsoluteFile().getParentFile();
    return new File(dir, MESSAGE_URLS_FILE);
  }
}
