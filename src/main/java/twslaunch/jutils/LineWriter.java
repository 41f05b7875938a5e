package twslaunch.jutils;

/**
 * Takes lines of text, e.g. of a dump.
 */
@FunctionalInterface
public interface LineWriter {
  void writeLine(String line);
}
