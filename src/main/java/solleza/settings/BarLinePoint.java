package solleza.settings;

/**
 * Price of a bar that a line display joins, or none for displays that draw whole bars.
 */
public enum BarLinePoint {
  NONE, OPEN, HIGH, LOW, CLOSE
}
