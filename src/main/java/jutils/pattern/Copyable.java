package jutils.pattern;

/**
 * An object that makes a copy of itself (a type only; its users give it meaning).
 */
public interface Copyable<T> {
}
