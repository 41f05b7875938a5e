package feature.derivatives;

import jutils.thread.Cache;

/**
 * Maps each ContractSource to its DerivativeSink for the owning ContractLoaderCacheOwner.
 */
class ContractLoaderCache extends Cache<ContractSource, DerivativeSink> {
  final ContractLoaderCacheOwner owner;

  ContractLoaderCache(ContractLoaderCacheOwner owner) {
    super();
    this.owner = owner;
  }

  // No size limit.
  protected int capacity() {
    return Integer.MAX_VALUE;
  }
}
