package solleza.settings;

import jutils.pattern.functor.Transformer2;

/**
 * Accepts the time periods that are queried in the same end unit as a reference period, so one
 * data request serves them all.
 */
final class PeriodComparator implements Transformer2<TimePeriod, Boolean> {

  private final TimePeriod reference;

  PeriodComparator(TimePeriod reference) {
    this.reference = reference;
  }

  @Override
  public Boolean apply(TimePeriod period) {
    if (period == null || reference == null) {
      return Boolean.FALSE;
    }
    return Boolean.valueOf(period.getEndUnit() == reference.getEndUnit());
  }
}
