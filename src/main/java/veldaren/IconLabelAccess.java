package veldaren;

/**
 * Marks the package constructor of the hover icon label's mouse listener as meant for the label
 * alone.
 */
final class IconLabelAccess {

    private IconLabelAccess() {
    }
}
