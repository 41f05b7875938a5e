package feature.combo;

/**
 * Marks the package-level constructors of this package's helpers; callers pass null.
 */
class AccessTag {
}
