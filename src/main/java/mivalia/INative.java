package mivalia;

/**
 * A value type written to settings as a single string, like a primitive, and read back by its
 * class's string constructor or valueOf method.
 */
public interface INative {
}
