package twslaunch.jutils;

/**
 * Takes a text, e.g. a headline to rewrite.
 */
@FunctionalInterface
public interface StringHandler {
  void handle(String text);
}
