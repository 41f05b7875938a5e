package belvalio.chart;

import jclient.Contract2;

/**
 * A contract of a chart with the name its graphs are shown under.
 */
public class ContractLabel {

  private final Contract2 contract;

  private final String name;

  public ContractLabel(Contract2 contract, String name) {
    this.contract = contract;
    this.name = name;
  }

  public Contract2 b() {
    return contract;
  }

  public String c() {
    return name;
  }

  /** Whether there is no name to apply. */
  public boolean e() {
    return name == null || name.isEmpty();
  }

  @Override
  public String toString() {
    return contract + "=" + name;
  }
}
