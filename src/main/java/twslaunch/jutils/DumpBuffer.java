/*
 * Keeps dump lines in order; toString joins them with the platform line separator, with none after
 * the last.
 */
package twslaunch.jutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the lines of a dump.
 */
public class DumpBuffer {
  private final List<String> lines = new ArrayList<>();

  public void addLine(String line) {
    lines.add(line);
  }

  @Override
  public String toString() {
    return String.join(System.lineSeparator(), lines);
  }
}
