package twslaunch.jutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * File and stream helpers: reading streams, writing and comparing files, downloading.
 */
public final class StreamUtils {
  private static final Logger LOGGER = LogManager.getLogger(StreamUtils.class);

  private StreamUtils() {
  }

  /** Everything left in the stream; the stream is not closed. */
  public static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) > 0) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  public static byte[] readAllBytes(InputStream in) throws IOException {
    return readAll(in);
  }

  /** Writes the text to the file in the charset, replacing it. */
  public static void writeToFile(File file, String text, Charset charset) throws IOException {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    Files.write(file.toPath(), (text == null ? "" : text).getBytes(charset));
  }

  /** True when both files exist and hold the same bytes. */
  public static boolean contentEquals(File a, File b) {
    try {
      return a.isFile() && b.isFile() && a.length() == b.length() && Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
    } catch (IOException e) {
      LOGGER.warn("Cannot compare {} and {}", a, b, e);
      return false;
    }
  }

  public static boolean exists(String path) {
    return FileUtil.exists(path);
  }

  /** True when the path names an existing file (not a folder). */
  public static boolean fileExists(String path) {
    return path != null && !path.isEmpty() && new File(path).isFile();
  }

  public static void deleteFile(String path) {
    if (path != null && !new File(path).delete() && new File(path).exists()) {
      LOGGER.warn("Cannot delete {}", path);
    }
  }

  /**
   * The path of the file with the name and suffix in the folder; when the name is empty the
   * prefix names it. With mustExist, an empty text is returned for a file that is not there.
   */
  public static String resolvePath(String name, String prefix, String folder, boolean mustExist) {
    String file = (name == null || name.isEmpty() ? prefix : name);
    String path = new File(folder == null ? "." : folder, file == null ? "" : file).getPath();
    return mustExist && !new File(path).exists() ? "" : path;
  }

  public static DownloadHandle newHandle() {
    return new DownloadHandle();
  }

  /**
   * Downloads the address to the file, through a temporary file so a failed download leaves no
   * half file; the handle tells how it went.
   */
  public static void download(DatePanel url, String path, DownloadHandle handle) {
    Throwable failure = null;
    File target = new File(path);
    File temp = new File(path + ".part");
    try {
      HttpURLConnection c = url.openConnection();
      try {
        int code = c.getResponseCode();
        if (code / 100 != 2) {
          throw new IOException("HTTP " + code + " for " + url.getAddress());
        }
        try (InputStream in = c.getInputStream()) {
          Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } finally {
        c.disconnect();
      }
    } catch (IOException | RuntimeException e) {
      failure = e;
      LOGGER.warn("Download of {} failed", url, e);
      temp.delete();
    }
    if (handle != null) {
      handle.finish(failure);
    }
  }

  /** Downloads the address to the file; the outcome is only logged. */
  public static void download(DatePanel url, String path, Object status) {
    download(url, path, status instanceof DownloadHandle ? (DownloadHandle) status : null);
  }

  /** Logs the downloaded file's size, or that it is missing. */
  public static void afterDownload(File file) {
    if (file.isFile()) {
      LOGGER.info("Downloaded {} ({} bytes)", file, file.length());
    } else {
      LOGGER.warn("Download did not produce {}", file);
    }
  }
}
