package veldaren.spinner;

import java.text.ParseException;

/**
 * Knows the values of a spinner: how to show, describe and parse them, and the step to use
 * around a value.
 */
public interface ValueSource<T> {

  /** Increment used when spinning from the value. */
  T stepFor(T value);

  /** Text describing the value, shown when it is committed. */
  String describe(T value);

  /** Text of the value for the editor; full precision keeps every digit. */
  String format(T value, boolean fullPrecision);

  /** Text of the value for display. */
  String toText(T value);

  /** Reads a value; strict parsing rejects anything that is not a complete number. */
  T parse(String text, boolean strict) throws ParseException;
}
