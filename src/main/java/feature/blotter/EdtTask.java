package feature.blotter;

/**
 * Tag type of the package-visible constructors of the away trade dialog's helpers (leg table
 * model, spinner editor): it gives them a signature distinct from their private constructors.
 * Callers pass null; no instance is ever made.
 */
final class EdtTask {

    private EdtTask() {
        throw new AssertionError("tag type, not instantiated");
    }
}
