package feature.blotter;

/**
 * Marks the package-level constructor of the slash label UI; callers pass null.
 */
class AnchorComponent {
}
