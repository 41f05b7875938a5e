package twslaunch.jutils.logging;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds, lists and cleans up the log files in a log folder. Rolled-over logs are named
 * prefix + ".yyyyMMdd" + extension (see {@link LogFileType}); the current log has no date.
 */
public final class LogFiles {
  private static final Logger LOGGER = LogManager.getLogger(LogFiles.class);
  static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
  /** Rolled-over logs older than this many days are deleted by the cleanup. */
  public static final int KEEP_DAYS = 30;

  private LogFiles() {
  }

  /**
   * The logs of the type in the folder, sorted by name. The type is a {@link LogFileType} or a
   * file name prefix; the charset is the one the logs are read with and does not change the search.
   */
  public static Set<Path> findLogs(Object directory, Charset charset, Object type) {
    Set<Path> out = new TreeSet<>();
    Path dir = toPath(directory);
    if (dir == null || !Files.isDirectory(dir)) {
      return out;
    }
    try (Stream<Path> files = Files.list(dir)) {
      files.filter(p -> Files.isRegularFile(p) && matches(p.getFileName().toString(), type)).forEach(out::add);
    } catch (IOException e) {
      LOGGER.warn("Cannot list logs in {}", dir, e);
    }
    return out;
  }

  /** The same as {@link #findLogs}: every log of the type in the folder. */
  public static Set<Path> listLogFiles(Object directory, Charset charset, Object type) {
    return findLogs(directory, charset, type);
  }

  /** The logs of the type written on the date: rolled over on it, or the current one for today. */
  public static Set<Path> findLogsForDate(Object directory, Charset charset, Object type, LocalDate date) {
    Set<Path> out = new TreeSet<>();
    for (Path p : findLogs(directory, charset, type)) {
      LocalDate d = dateOf(p);
      if (date.equals(d) || d == null && date.equals(LocalDate.now())) {
        out.add(p);
      }
    }
    return out;
  }

  /** The date in a rolled-over log's name, or null for the current log. */
  public static LocalDate dateOf(Path log) {
    String[] parts = log.getFileName().toString().split("\\.");
    for (String part : parts) {
      if (part.length() == 8 && part.chars().allMatch(Character::isDigit)) {
        try {
          return LocalDate.parse(part, DATE);
        } catch (DateTimeParseException e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Deletes the rolled-over logs of the client (TWS or gateway), encrypted or plain, older than
   * {@link #KEEP_DAYS} days.
   */
  public static void cleanUpLogs(Path directory, boolean tws, boolean encrypted) {
    LogFileType type = LogFileType.of(tws, encrypted);
    LocalDate oldest = LocalDate.now().minus(KEEP_DAYS, ChronoUnit.DAYS);
    for (Path p : findLogs(directory, null, type)) {
      LocalDate d = dateOf(p);
      if (d != null && d.isBefore(oldest)) {
        try {
          Files.deleteIfExists(p);
          LOGGER.info("Deleted old log {}", p);
        } catch (IOException e) {
          LOGGER.warn("Cannot delete old log {}", p, e);
        }
      }
    }
  }

  private static boolean matches(String name, Object type) {
    if (type instanceof LogFileType) {
      return ((LogFileType) type).matches(name);
    }
    return type == null || name.startsWith(type.toString());
  }

  private static Path toPath(Object directory) {
    if (directory instanceof Path) {
      return (Path) directory;
    }
    if (directory instanceof java.io.File) {
      return ((java.io.File) directory).toPath();
    }
    return directory == null ? null : Path.of(directory.toString());
  }
}
