package jutils;

/** Decides whether an id, such as an account id, is kept. */
@FunctionalInterface
public interface Filter {

  boolean accept(String id);
}
