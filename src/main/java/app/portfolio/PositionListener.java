package app.portfolio;

/**
 * Told when a position of the watched accounts changes.
 */
public interface PositionListener {

  /** The position changed; the argument holds its new quantity and value. */
  void positionChanged(ExerciseRules diff);
}
