package solleza;

/** The dates a chart's contract carries in its name: the expiry, empty when it has none. */
public class ChartDateSettings {

  public static final ChartDateSettings NONE = new ChartDateSettings("");

  private final String expiry;

  public ChartDateSettings(String expiry) {
    this.expiry = expiry == null ? "" : expiry.trim();
  }

  public String getExpiry() { return expiry; }

  public boolean hasExpiry() { return !expiry.isEmpty(); }
}
