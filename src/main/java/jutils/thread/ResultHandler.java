package jutils.thread;

/**
 * Takes the text result of a request.
 */
@FunctionalInterface
public interface ResultHandler {
  void handle(String result);
}
