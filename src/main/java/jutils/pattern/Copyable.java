package jutils.pattern;

/**
 * An object that makes a copy of itself with copy().
 */
public interface Copyable<T> extends Duplicable<T> {
}
