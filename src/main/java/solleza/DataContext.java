package solleza;

import jclient.Contract2;

/**
 * What chart data is resolved against: the contract a graph without one of its own stands for.
 */
public class DataContext {

  private final Contract2 contract;

  public DataContext(Contract2 contract) {
    this.contract = contract == null ? Contract2.EMPTY : contract;
  }

  public Contract2 getContract() {
    return contract;
  }
}
