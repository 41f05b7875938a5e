package twslaunch.jutils;

import java.io.Writer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A dump writer; {@link #LOG} writes each line to the log.
 */
public class Dumper extends DumpWriter {
  private static final Logger LOGGER = LogManager.getLogger("dump");

  /** Writes each line of a dump to the log at INFO. */
  public static final Dumper LOG = new Dumper(new Writer() {
    private final StringBuilder line = new StringBuilder();

    @Override
    public void write(char[] buf, int off, int len) {
      for (int i = off; i < off + len; i++) {
        if (buf[i] == '\n') {
          LOGGER.info(line.toString());
          line.setLength(0);
        } else if (buf[i] != '\r') {
          line.append(buf[i]);
        }
      }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
  });

  public Dumper(Writer out) {
    super(out);
  }
}
