package feature.partitions.ui;

/**
 * Marks the package-level constructor of a partition group; callers pass null.
 */
class AccessTag {
}
