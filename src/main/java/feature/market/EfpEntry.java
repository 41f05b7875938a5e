package feature.market;

/**
 * One named value of the market data an EFP is priced from, as a diagnostics view lists it.
 */
public class EfpEntry {
  private final String name;
  private final Object value;

  public EfpEntry(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return name + ": " + value;
  }
}
