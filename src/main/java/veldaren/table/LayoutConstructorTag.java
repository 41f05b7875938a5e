package veldaren.table;

/**
 * Marker type for the package-visible IconColumnLayout constructor.
 */
class LayoutConstructorTag {
}
