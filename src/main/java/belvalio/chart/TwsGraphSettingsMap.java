package belvalio.chart;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

/**
 * The graphs of a chart by key.
 */
public class TwsGraphSettingsMap extends java.util.Hashtable<GraphKey, TwsGraphSettings> {

  /** Whether the map holds any graph. */
  public boolean a() {
    return !isEmpty();
  }

  /** Numbers the graphs: the chart's primary graph first, then the others in their present order. */
  public void a(TwsChartSettings chart) {
    TwsGraphSettings primary = chart.getPrimaryGraph();
    java.util.List<TwsGraphSettings> others = new java.util.ArrayList<>(values());
    others.remove(primary);
    others.sort(java.util.Comparator.comparingInt(TwsGraphSettings::getOrder));
    int order = 0;
    if (primary != null && containsValue(primary)) {
      primary.setOrder(order++);
    }
    for (TwsGraphSettings graph : others) {
      graph.setOrder(order++);
    }
  }

  /** Trace of the graphs for the log. */
  public jutils.data.GraphTrace b_11() {
    jutils.data.GraphTrace trace = new jutils.data.GraphTrace();
    for (Map.Entry<GraphKey, TwsGraphSettings> e : entrySet()) {
      trace.add(e.getKey(), e.getValue());
    }
    return trace;
  }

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
