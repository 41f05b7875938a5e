package jclient;

import jsecdef.DerivativeCacheEntry;

/**
 * Makes contracts from the entries of the derivative cache.
 */
public interface ContractFactory {

    /** The contract the cache entry describes. */
    Contract2 create(DerivativeCacheEntry entry);
}
