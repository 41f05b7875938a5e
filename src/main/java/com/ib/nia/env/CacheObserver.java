package com.ib.nia.env;

import com.ib.jolt.ref.contract.BasketCompositionIf;
import com.ib.nia.Nia;

/**
 * The cache that keeps the basket compositions the reference data refers to: one composition per
 * basket contract, shared by everything that reads it. A store built with it takes it as its
 * environment.
 */
public interface CacheObserver extends Environment {

   /**
    * The cached composition of the basket the given one describes; the first request for a basket
    * caches a composition made from it.
    */
   BasketCompositionIf getOrCreate(BasketCompositionIf composition);

   /** The features of the engine the cache serves: those switched on for the process. */
   @Override
   default boolean isFeatureEnabled(IaEnvironment.Feature feature) {
      return Nia.instance().env().isFeatureEnabled(feature);
   }
}
