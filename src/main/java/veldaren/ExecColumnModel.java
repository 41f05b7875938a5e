package veldaren;

/**
 * Marks the package constructor of the hover tracker that creates a tracker without a component.
 */
final class ExecColumnModel {

    private ExecColumnModel() {
    }
}
