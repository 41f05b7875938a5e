package veldaren;

/**
 * Turns a value into the text a renderer shows for it.
 */
@FunctionalInterface
public interface ValueFormatter {

    String format(Object value);
}
