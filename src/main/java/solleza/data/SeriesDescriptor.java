package solleza.data;

/**
 * How a chart series is drawn: as a line, as bars or as candlesticks. Lines drawn over a series
 * (such as a P&L line) look at it to tell whether they fit.
 */
public final class SeriesDescriptor {

  /** The ways a series is drawn. */
  public enum Type {
    LINE,
    BAR,
    CANDLESTICK
  }

  private final Type type;
  private final String name;

  public SeriesDescriptor(Type type, String name) {
    this.type = type == null ? Type.LINE : type;
    this.name = name == null ? "" : name;
  }

  public Type getType() {
    return type;
  }

  /** The name of the series described. */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "SeriesDescriptor[" + name + " " + type + "]";
  }
}
