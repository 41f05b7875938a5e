package feature.futtermstruct.chart;

import feature.volatilitylab.base.CustomDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jclient.Contract2;

/**
 * A request for the historical prices of the term structure's contracts on one date. The query
 * sources answer it with a price per contract. Requests are values: two for the same date and
 * contracts are equal, so a pending query can be shared.
 */
public final class PromoAction {

  private final CustomDate date;
  private final List<Contract2> contracts;

  PromoAction(final CustomDate date, final Collection<? extends Contract2> contracts) {
    this.date = Objects.requireNonNull(date, "date");
    this.contracts = contracts == null ? Collections.emptyList()
        : Collections.unmodifiableList(new ArrayList<>(contracts));
  }

  /** The date whose prices are asked for. */
  CustomDate getDate() {
    return date;
  }

  /** The contracts whose prices are asked for, in the order given; never null. */
  List<Contract2> getContracts() {
    return contracts;
  }

  boolean isEmpty() {
    return contracts.isEmpty();
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PromoAction)) {
      return false;
    }
    final PromoAction other = (PromoAction) o;
    return date.equals(other.date) && contracts.equals(other.contracts);
  }

  @Override
  public int hashCode() {
    return 31 * date.hashCode() + contracts.hashCode();
  }

  @Override
  public String toString() {
    return "PromoAction[" + date + ", " + contracts.size() + " contracts]";
  }
}
