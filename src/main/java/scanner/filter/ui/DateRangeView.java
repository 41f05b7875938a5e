package scanner.filter.ui;

import jutils.DateUtils;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;

/** Range of two typed dates: the start may not fall after the end. */
public class DateRangeView extends AbstractRangeFilterUI {
  public DateRangeView(FilterView view, RangeFilter rng, FilterContainer amv, AdvancedFilter f,
      FilterContext c) {
    super(view, rng, amv, f, c);
  }

  /** An empty side is an open end and passes; two dates must be in order. */
  @Override
  public void validate() throws ValidationException {
    String leftVal = readLeft();
    String rightVal = readRight();
    if (StringUtils.isNotEmpty(leftVal) && StringUtils.isNotEmpty(rightVal)
        && !DateUtils.isInOrder(leftVal, rightVal)) {
      failValidation();
    }
  }
}
