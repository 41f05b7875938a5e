package jfix;

/**
 * An instrument as the price tools see it: a FIX instrument with its strike.
 */
public interface Instrument extends FixInstrument {

  /** The strike of an option, 0 for other instruments. */
  double getStrike();
}
