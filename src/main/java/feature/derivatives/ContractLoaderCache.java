package feature.derivatives;

import jutils.thread.Cache;

/**
 * Maps each ContractSource to its DerivativeSink for the owning ActionHandler2.
 */
class ContractLoaderCache extends Cache<ContractSource, DerivativeSink> {
  final ActionHandler2 owner;

  ContractLoaderCache(ActionHandler2 owner) {
    super();
    this.owner = owner;
  }

  // No size limit.
  protected int capacity() {
    return Integer.MAX_VALUE;
  }
}
