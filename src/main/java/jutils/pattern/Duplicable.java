package jutils.pattern;

/**
 * An object that can be duplicated with copy().
 */
public interface Duplicable<T> extends Replicable<T> {
}
