package twslaunch.jutils;

/**
 * Receives the lines of a state dump. An implementation overrides {@link #writeLine} or
 * {@link #accept} (each one defaults to the other) and may switch itself off with
 * {@link #isActive} or {@link #isEnabled}.
 */
public interface StateSink {
  /** Takes one line; by default hands it to {@link #accept}. */
  default void writeLine(String line) {
    accept(line);
  }

  /** Takes one line; by default hands it to {@link #writeLine}. */
  default void accept(String line) {
    writeLine(line);
  }

  default boolean isEnabled() {
    return true;
  }

  default boolean isActive() {
    return isEnabled();
  }

  /** Writes the line when the sink is active. */
  default void write(String line) {
    if (isActive()) {
      writeLine(line);
    }
  }

  default void log(String line) {
    write(line);
  }
}
