/*
 * Validates a text range, requiring the left string to sort before the right one by
 * String.compareTo.
 */
package scanner.filter.ui;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;

public class StringRangeView extends AbstractRangeFilterUI {
  public StringRangeView(
      FilterView view,
      RangeFilter rng,
      FilterContainer amv,
      AdvancedFilter advFilter,
      FilterContext ctx) {
    super(view, rng, amv, advFilter, ctx);
  }

  @Override
  public void validate() throws ValidationException {
    String leftStr = readLeft();
    String[] excludes = FilterView.getExcludes();
    String rightStr = readRight();
    if (excludes == null) {
      if (StringUtils.isNotEmpty(leftStr))
        if (StringUtils.isNotEmpty(rightStr)) {
          int comp = leftStr.compareTo(rightStr);
          if (comp < 0)
            return;
          failValidation();
        }
    } else {
      failValidation();
    }

    return;
  }
}
