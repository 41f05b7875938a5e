package belvalio.chart;

/**
 * Key of a graph in a chart's graph map, made from the graph's id.
 */
public class GraphKey implements Comparable<GraphKey> {

  private final String id;

  private final solleza.settings.DataSetting setting;

  public GraphKey(TwsGraphSettings settings) {
    this(settings.getId(), settings.av());
  }

  public GraphKey(String id) {
    this(id, null);
  }

  public GraphKey(String id, solleza.settings.DataSetting setting) {
    this.id = id == null ? "" : id;
    this.setting = setting;
  }

  /** The data setting of the graph the key was made for, or null. */
  public solleza.settings.DataSetting b_11() {
    return setting;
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
