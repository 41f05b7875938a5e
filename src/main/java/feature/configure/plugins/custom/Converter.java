package feature.configure.plugins.custom;

/**
 * Hands a custom settings page the values of the settings node it edits. Pages that read their
 * settings straight from their column managers, as the execution columns page does, take it
 * without using it.
 */
public interface Converter {
}
