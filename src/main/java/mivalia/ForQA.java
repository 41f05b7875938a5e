package mivalia;

/**
 * Marks a type that automated user interface tests look up by its class name.
 */
public interface ForQA {
}
