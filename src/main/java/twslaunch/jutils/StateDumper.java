/*
 * Keeps lines in insertion order; toString joins them with newlines, adding none after the last.
 */
package twslaunch.jutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the lines of a state report.
 */
public class StateDumper {
  private final List<String> lines = new ArrayList<>();

  public void add(String line) {
    lines.add(line);
  }

  public List<String> getLines() {
    // Returns the live list, so caller edits change later toString output.
    return lines;
  }

  @Override
  public String toString() {
    return String.join("\n", lines);
  }
}
