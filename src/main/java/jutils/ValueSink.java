package jutils;

/**
 * Takes the values a calculation produces, one at a time, for example the prices of a row as
 * they update.
 */
@FunctionalInterface
public interface ValueSink {

  void accept(double value);
}
