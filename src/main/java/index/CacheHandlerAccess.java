package index;

/**
 * Parameter type that marks a constructor as the package's way into a private one; callers
 * pass null.
 */
final class CacheHandlerAccess {
  private CacheHandlerAccess() {
  }
}
