package jutils;

/**
 * An object that can describe itself in one line of text, for logs and diagnostics.
 */
public interface Describable {

  String describe();
}
