package feature.ui;

/**
 * Marks the package-level constructor of a header UI; callers pass null.
 */
class AccessTag {
}
