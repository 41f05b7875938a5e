package jutils;

/**
 * A handler of values of a kind; by default takes them without doing anything (see {@link Listener}).
 */
public class Handler<T> implements Listener<T> {
}
