package feature.derivatives;

import jsecdef.DerivativeCacheEntry;

/**
 * Looks up a derivative already answered for an underlying by its id.
 */
interface DerivativeSource {

  /** The derivative with the id; null when none has been answered. */
  DerivativeCacheEntry getDerivative(int id);
}
