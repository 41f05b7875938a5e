/*
 * Validates a date range by checking that the left date is not after the right one, using
 * DateUtils.
 */
package scanner.filter.ui;

import jutils.DateUtils;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;

public class CalendarRangeView extends AbstractRangeFilterUI {
  public CalendarRangeView(FilterView view, RangeFilter rng, FilterContainer amv, AdvancedFilter f,
      FilterContext c) {
    super(view, rng, amv, f, c);
  }

  @Override
  public void validate() throws ValidationException {
    String[] excludes = FilterView.getExcludes();
    String leftVal = readLeft();
    String rightVal = readRight();
    if (excludes == null) {
      if (StringUtils.isNotEmpty(leftVal)) {
        if (StringUtils.isNotEmpty(rightVal)) {
          boolean validRange = DateUtils.isInOrder(leftVal, rightVal);

          if (!validRange) {
            failValidation();
          }
        }
      }
    } else if (!StringUtils.isNotEmpty(leftVal)) {
      failValidation();
    }

    return;
  }

}
