package scanner.filter.ui;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;
import trader.common.document.NumberParser;

/**
 * Range whose two ends are inputs of different kinds. Where both ends read as numbers they must be
 * in order; other pairs cannot be compared and pass.
 */
public class MixedRangeView extends AbstractRangeFilterUI {
  public MixedRangeView(FilterView view, RangeFilter rng, FilterContainer amv, AdvancedFilter f,
      FilterContext c) {
    super(view, rng, amv, f, c);
  }

  @Override
  public void validate() throws ValidationException {
    String leftStr = readLeft();
    String rightStr = readRight();
    if (StringUtils.isEmpty(leftStr) || StringUtils.isEmpty(rightStr)) {
      return;
    }
    double leftVal;
    double rightVal;
    try {
      leftVal = NumberParser.parseDouble(leftStr);
      rightVal = NumberParser.parseDouble(rightStr);
    } catch (Exception e) {
      return;
    }
    if (leftVal > rightVal) {
      failValidation();
    }
  }
}
