package belvalio.chart;

/**
 * Key of a graph in a chart's graph map, made from the graph's id.
 */
public class GraphKey implements Comparable<GraphKey> {

  private final String id;

  public GraphKey(TwsGraphSettings settings) {
    this(settings.getId());
  }

  public GraphKey(String id) {
    this.id = id == null ? "" : id;
  }

  public String getId() {
    return id;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof GraphKey && id.equals(((GraphKey) other).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public int compareTo(GraphKey other) {
    return id.compareTo(other.id);
  }

  @Override
  public String toString() {
    return id;
  }
}
