package solleza.settings;

import jclient.Contract2;

/**
 * Contract checks shared by the chart settings.
 */
final class cThreadLocal {

  private cThreadLocal() {
  }

  /** Whether the contract is an index, whose values are computed rather than traded or quoted. */
  static boolean isIndexContract(Contract2 contract) {
    return contract != null && !contract.isEmpty() && contract.isIndex();
  }
}
