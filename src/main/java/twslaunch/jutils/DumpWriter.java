package twslaunch.jutils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Takes the lines of a diagnostic dump and writes them to a writer.
 */
public class DumpWriter {
  private final PrintWriter out;
  private final StringWriter buffer;

  /** A writer that keeps the dump in memory (see {@link #toString}). */
  public DumpWriter() {
    this.buffer = new StringWriter();
    this.out = new PrintWriter(buffer);
  }

  public DumpWriter(Writer out) {
    this.buffer = null;
    this.out = out instanceof PrintWriter ? (PrintWriter) out : new PrintWriter(out);
  }

  public void println(Object line) {
    out.println(line);
    out.flush();
  }

  public void write(String text) {
    out.print(text);
    out.flush();
  }

  /** The dump so far, for a writer that keeps it in memory. */
  @Override
  public String toString() {
    return buffer == null ? super.toString() : buffer.toString();
  }
}
