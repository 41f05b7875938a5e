package solleza.xml;

/**
 * A tick of the tape (a trade or a best bid/offer) with its time; a correction replaces an
 * earlier tick of the same time instead of adding one.
 */
public interface TapeTick extends TimedRecord {

  /** Whether the tick corrects an earlier one. */
  boolean isCorrection();

  /** Whether the tick reports that trading resumed after a halt. */
  boolean isUnhalted();
}
