package twslaunch.jutils;

/**
 * Takes the text of a debug dump.
 */
@FunctionalInterface
public interface DebugWriter {
  void write(Object text);
}
