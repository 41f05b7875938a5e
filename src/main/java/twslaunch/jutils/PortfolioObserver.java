package twslaunch.jutils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The open log writers of the client, by name: opened once, appended to, closed by name.
 */
public final class PortfolioObserver {
  private static final Logger LOGGER = LogManager.getLogger(PortfolioObserver.class);
  private static final PortfolioObserver INSTANCE = new PortfolioObserver();

  private final Map<String, PrintWriter> writers = new ConcurrentHashMap<>();

  private PortfolioObserver() {
  }

  public static PortfolioObserver getInstance() {
    return INSTANCE;
  }

  /** The writer of the name, appending to the file; opened on first use. Null when the file cannot be opened. */
  public PrintWriter openWriter(String name, String fileName) {
    return writers.computeIfAbsent(name, k -> {
      try {
        return new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName, true), StandardCharsets.UTF_8), true);
      } catch (IOException e) {
        LOGGER.warn("Cannot open {}", fileName, e);
        return null;
      }
    });
  }

  public String getLineSeparator() {
    return System.lineSeparator();
  }

  public void closeWriter(String name) {
    PrintWriter w = writers.remove(name);
    if (w != null) {
      w.close();
    }
  }
}
