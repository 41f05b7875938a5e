package solleza.indicator;

/**
 * One line an indicator draws: its name, the sub-plot it is drawn in and the line it is
 * computed from.
 */
public class IndicatorLine {

  private final String name;

  private final String subplotName;

  private final IndicatorLine source;

  public IndicatorLine(String name, String subplotName, IndicatorLine source) {
    this.name = name;
    this.subplotName = subplotName;
    this.source = source;
  }

  /** The line's name. */
  public String a() {
    return name;
  }

  /** The name of the sub-plot the line is drawn in. */
  public String b() {
    return subplotName;
  }

  /** The line this one is computed from, or the line itself when it reads the data directly. */
  public IndicatorLine m() {
    return source != null ? source : this;
  }

  @Override
  public String toString() {
    return name;
  }
}
