package belvalio.chart;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

/**
 * The graphs of a chart by key.
 */
public class TwsGraphSettingsMap extends java.util.Hashtable<GraphKey, TwsGraphSettings> {

  /** Graph under the key, or null. */
  public TwsGraphSettings a(GraphKey key) {
    return key == null ? null : get(key);
  }

  /** Removes the graph under the key. */
  public TwsGraphSettings b(GraphKey key) {
    return key == null ? null : remove(key);
  }

  /** Removes every graph. */
  public void c_3() {
    clear();
  }

  /** Copy of the map holding copies of the graphs. */
  public TwsGraphSettingsMap d() {
    TwsGraphSettingsMap copy = new TwsGraphSettingsMap();
    for (Map.Entry<GraphKey, TwsGraphSettings> e : entrySet()) {
      copy.put(e.getKey(), e.getValue().copy());
    }
    return copy;
  }

  /** The primary graph: the one flagged primary, else the first by order. */
  public TwsGraphSettings e() {
    TwsGraphSettings first = null;
    for (TwsGraphSettings graph : values()) {
      if (graph.isPrimary()) {
        return graph;
      }
      if (first == null || graph.getOrder() < first.getOrder()) {
        first = graph;
      }
    }
    return first;
  }

  /** Contracts of the visible graphs. */
  public Set<Contract2> i() {
    Set<Contract2> result = new LinkedHashSet<>();
    for (TwsGraphSettings graph : values()) {
      if (graph.isVisible() && graph.getContract() != null && graph.getContract() != Contract2.EMPTY) {
        result.add(graph.getContract());
      }
    }
    return result;
  }
}
