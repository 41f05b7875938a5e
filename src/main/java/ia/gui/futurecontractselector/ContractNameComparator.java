package ia.gui.futurecontractselector;

import java.util.Comparator;

import jclient.Contract2;

final class ContractNameComparator implements Comparator<Contract2> {
  @Override
  public int compare(Contract2 c1, Contract2 c2) {
    if (c1 == null && c2 == null) return 0;
    else if (c1 == null && c2 != null) return -1;
    else if (c1 != null && c2 == null) return -1;

    // Non-null contracts order by their yyyyMMdd expiry string, so the nearest expiry comes first.
    return c1.getExpiry().compareTo(c2.getExpiry());
  }

}
