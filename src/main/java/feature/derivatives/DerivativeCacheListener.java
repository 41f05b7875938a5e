package feature.derivatives;

/**
 * Told when the derivative cache of an underlying has loaded, or why it failed to.
 */
public interface DerivativeCacheListener {

  void onCacheLoaded(DerivativeCache cache);

  void onCacheFailed(String reason);
}
