package jutils.thread;

/**
 * A piece of asynchronous work of a value type (a type only; its users give it meaning).
 */
public interface ThreadTask<T> {
}
