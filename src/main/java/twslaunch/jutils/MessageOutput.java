package twslaunch.jutils;

/**
 * Where the text of messages goes, e.g. a log view or a connection.
 */
@FunctionalInterface
public interface MessageOutput {
  void append(Object text);
}
