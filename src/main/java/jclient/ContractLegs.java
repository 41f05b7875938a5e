package jclient;

import java.util.List;

/**
 * The legs of a combination contract, by index.
 */
public class ContractLegs {

  /** One leg: the contract it trades. */
  public static class Leg {

    private final Contract2 contract;

    Leg(Contract2 contract) {
      this.contract = contract;
    }

    /** The contract of the leg. */
    public Contract2 q() {
      return contract;
    }
  }

  private final List<Contract2> legs;

  public ContractLegs(List<Contract2> legs) {
    this.legs = legs;
  }

  /** The number of legs. */
  public int a() {
    return legs.size();
  }

  /** The leg at the index. */
  public Leg a(int index) {
    return new Leg(legs.get(index));
  }
}
