package jutils.thread;

/**
 * Scheduled work of a value type (a type only; its users give it meaning).
 */
public interface JobHandle<T> {
}
