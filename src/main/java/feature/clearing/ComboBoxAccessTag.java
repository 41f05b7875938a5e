package feature.clearing;

/**
 * Marks the package-level constructors of the clearing combo's helpers; callers pass null.
 */
class ComboBoxAccessTag {
}
