/*
 * Accepts contracts and expiries that fall on or before a cutoff date.
 */
package feature.derivatives;

import feature.optionseries.OptionSeriesTimePeriod;

import jsecdef.ColumnIdEnum;

import jutils.CalendarDate;

import optionmodel.Expiry;

public class ExpiryFilter implements Filter2 {
  private final CalendarDate daysToExpiry;

  public ExpiryFilter(OptionSeriesTimePeriod period) {
    // The cutoff is fixed once at construction, by adding the period's day count to a newly
    // created CalendarDate.
    daysToExpiry = new CalendarDate().addDays(period.numberOfDays());
  }

  @Override
  public ColumnIdEnum getColumnId() {
    return ColumnIdEnum.EXPIRY;
  }

  @Override
  public boolean matches(DerivativeContract contract) {
    // Using !isAfter makes the cutoff date itself inclusive.
    return !contract.getExpiry().isAfter(daysToExpiry);
  }

  public boolean matchesExpiry(Expiry expiry) {
    return !expiry.isAfter(daysToExpiry);
  }

}
