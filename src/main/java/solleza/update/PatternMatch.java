package solleza.update;

import jclient.InstrumentState;

/**
 * The account's live marker source: the last price measured against the average cost of the
 * account's position.
 */
class PatternMatch extends Settings2 {

  PatternMatch(Settings2 fallback) {
    super(fallback);
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    return reference ? AverageCostSource.averageCost(state) : valid(state.getLast());
  }
}
