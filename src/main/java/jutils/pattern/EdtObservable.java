package jutils.pattern;

/**
 * A source of changes whose observers are told on the Swing event thread.
 */
public interface EdtObservable {
}
