package jutils;

/** Is told the result of a request: its value, or the error that ended it. */
public interface ResultListener {

  /** The value the request returned. */
  void onValue(TaggedValue value);

  /** The request failed; source is what failed and message says why. */
  void onError(Object source, String message);
}
