package com.ib.nia.env;

import com.ib.jolt.ref.contract.BasketCompositionIf;

/**
 * The cache that keeps the basket compositions the reference data refers to: one composition per
 * basket contract, shared by everything that reads it.
 */
public interface CacheObserver {

   /**
    * The cached composition of the basket the given one describes; the first request for a basket
    * caches a composition made from it.
    */
   BasketCompositionIf getOrCreate(BasketCompositionIf composition);
}
