package jutils.pattern;

/**
 * A value that owns others of its kind (a type only; its users give it meaning).
 */
public interface Owner<T> {
}
