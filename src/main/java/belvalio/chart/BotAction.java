package belvalio.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Walk over the graphs of a graph map that pass a predicate. The matches are taken when the
 * walk starts, so the map may be changed while walking.
 */
class BotAction extends CancelAction2 {

  private final TwsGraphSettingsMap graphs;

  private final Iterator<Map.Entry<GraphKey, TwsGraphSettings>> matches;

  private Map.Entry<GraphKey, TwsGraphSettings> current;

  BotAction(TwsGraphSettingsMap graphs, SettingsPredicate predicate) {
    this.graphs = graphs;
    List<Map.Entry<GraphKey, TwsGraphSettings>> found = new ArrayList<>();
    for (Map.Entry<GraphKey, TwsGraphSettings> e : graphs.entrySet()) {
      if (predicate.matches(e.getValue())) {
        found.add(Map.entry(e.getKey(), e.getValue()));
      }
    }
    matches = found.iterator();
  }

  @Override
  public boolean a() {
    return matches.hasNext();
  }

  @Override
  public TwsGraphSettings b() {
    current = matches.next();
    return current.getValue();
  }

  @Override
  public void c() {
    if (current != null && graphs.get(current.getKey()) == current.getValue()) {
      graphs.remove(current.getKey());
    }
  }
}
