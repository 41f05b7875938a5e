package belvalio;

/** Which orders a complex order view covers. */
public enum ComplexFlavor
{
  /** Both sides of the complex order. */
  BOTH
}
