package jutils.pattern;

/**
 * An object that can be duplicated (a type only; its users give it meaning).
 */
public interface Duplicable<T> {
}
