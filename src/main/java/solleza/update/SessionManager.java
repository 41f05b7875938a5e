package solleza.update;

/**
 * The marker values of an instrument at one moment: the current value and the reference value it
 * is measured against.
 */
public final class SessionManager {

  private final double current;
  private final double reference;

  public SessionManager(double current, double reference) {
    this.current = current;
    this.reference = reference;
  }

  public double getCurrent() {
    return current;
  }

  public double getReference() {
    return reference;
  }

  /** The change from the reference value; NaN when either is unknown. */
  public double getChange() {
    return current - reference;
  }

  public boolean hasValues() {
    return !Double.isNaN(current) && !Double.isNaN(reference);
  }

  @Override
  public String toString() {
    return "SessionManager[current=" + current + " reference=" + reference + "]";
  }
}
