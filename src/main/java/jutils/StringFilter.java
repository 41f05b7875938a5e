package jutils;

/**
 * Decides whether a text is accepted, e.g. while typing or filtering a list.
 */
public interface StringFilter {
  boolean accept(String text);
}
