package solleza.xml;

/**
 * Labels of the time units, as written after a count ("5 Days") and parsed back.
 */
public enum UnitLabels {
  SECOND("Seconds"),
  MINUTE("Minutes"),
  HOUR("Hours"),
  DAY("Days"),
  WEEK("Weeks"),
  MONTH("Months"),
  QUARTER("Quarters"),
  YEAR("Years");

  private final String label;

  UnitLabels(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
