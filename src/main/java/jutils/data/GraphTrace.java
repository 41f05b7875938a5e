package jutils.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Trace information of a chart's graphs for the log: one line per graph.
 */
public class GraphTrace {

  private final List<String> lines = new ArrayList<>();

  /** Adds the description of a graph. */
  public GraphTrace add(Object key, Object graph) {
    lines.add(key + "=" + graph);
    return this;
  }

  @Override
  public String toString() {
    return lines.toString();
  }
}
