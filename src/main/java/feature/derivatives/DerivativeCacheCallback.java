package feature.derivatives;

import jutils.StringUtils;

/**
 * Answered once with the derivative cache of an underlying, or with the reason it could not be
 * built. Implementations override the ready and error methods under whichever names they use; each
 * name passes on to the next, so the cache sender may call any of them.
 */
public interface DerivativeCacheCallback {

  /** The cache is loaded. */
  default void onReady(DerivativeCache cache) {
    onCacheReady(cache);
  }

  /** The cache is loaded; the same as onReady. */
  default void onCacheReady(DerivativeCache cache) {
    onLoaded(cache);
  }

  /** The cache is loaded; the same as onReady. Without an override the cache is only logged. */
  default void onLoaded(DerivativeCache cache) {
    StringUtils.log("Derivative cache ready, no handler: " + cache);
  }

  /** The request failed with the reason. */
  default void fail(String reason) {
    onError(reason);
  }

  /** The request failed with the reason; the same as fail. */
  default void onError(String reason) {
    onFailure(reason);
  }

  /** The request failed with the reason; the same as fail. Without an override it is logged. */
  default void onFailure(String reason) {
    StringUtils.logWarning("Derivative cache request failed: " + reason);
  }
}
