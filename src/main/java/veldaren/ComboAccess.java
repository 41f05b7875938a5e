package veldaren;

/**
 * Marks the package constructors of the combo's popup listeners as meant for the combo alone.
 */
final class ComboAccess {

    private ComboAccess() {
    }
}
