/*
 * Keeps metrics in a list and answers lookups by code through a map that is built from the list
 * the first time a lookup runs.
 */
package scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jtable.basic.Metric;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/** List of metrics with a lookup map that is built on first use. */
public class MetricList extends ArrayList<Metric> implements ListOfXmlables<Metric>, DontObfuscate {
  /**
   * Transient, so it is not serialized and is rebuilt on first use.
   */
  private transient Map<String, Metric> byName;

  @Override
  public Class<Metric> getElementClass() {
    return Metric.class;
  }

  public String getGroupName() {
    return null;
  }

  public Metric findByName(final String name) {
    return getIndex().get(name);
  }

  /**
   * Built once and then reused from byName. Metrics added later are not in the index, and when two
   * metrics share a code the later one wins.
   */
  private Map<String, Metric> getIndex() {
    Map<String, Metric> r = byName;

    if (null != r)
      return r;

    r = new HashMap<>();

    for (Metric nextItem : this)
      r.put(nextItem.getCode(), nextItem);

    byName = r;

    return r;
  }
}
