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

  /** True when every leg is an option. */
  public boolean X() {
    return !legs.isEmpty() && legs.stream().allMatch(c -> c != null && c.isOption());
  }

  /** True when a leg is an option. */
  public boolean a8() {
    return legs.stream().anyMatch(c -> c != null && c.isOption());
  }

  /** True when a leg is a future. */
  public boolean ak() {
    return legs.stream().anyMatch(c -> c != null && c.isFuture());
  }

  /** Same as a(): the number of legs. */
  public int aX() {
    return a();
  }

  /** True when the legs are on more than one underlying. */
  public boolean bs() {
    return legs.stream().filter(java.util.Objects::nonNull)
        .map(c -> c.getUnderlying().isEmpty() ? c.getSymbol() : c.getUnderlying().getSymbol())
        .distinct().count() > 1;
  }
}
