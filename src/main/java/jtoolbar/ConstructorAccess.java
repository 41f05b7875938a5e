package jtoolbar;

/**
 * Tag type of the package-internal constructor of RemoveSeparatorAction; it has no instances,
 * callers pass null.
 */
final class ConstructorAccess {
  private ConstructorAccess() {
  }
}
