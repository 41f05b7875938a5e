package jutils;

/**
 * Marks a window the client manages as its own (a marker; window code looks for it).
 */
public interface WindowMarker {
}
