package scanner.filter.ui;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.ComboField;
import scanner.filter.ComboValues;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;

/**
 * Range of two combos over one ordered list of values: the lower choice may not come after the
 * upper one in that list.
 */
public class ComboRangeView extends AbstractRangeFilterUI {
  public ComboRangeView(FilterView view, RangeFilter rng, FilterContainer amv, AdvancedFilter f,
      FilterContext c) {
    super(view, rng, amv, f, c);
  }

  @Override
  public void validate() throws ValidationException {
    String leftVal = readLeft();
    String rightVal = readRight();
    if (StringUtils.isEmpty(leftVal) || StringUtils.isEmpty(rightVal)) {
      return;
    }
    int leftIndex = indexOf(getRange().getMin(), leftVal);
    int rightIndex = indexOf(getRange().getMax(), rightVal);
    if (leftIndex >= 0 && rightIndex >= 0 && leftIndex > rightIndex) {
      failValidation();
    }
  }

  /** Position of the value in the combo's list; -1 where the field is no combo or lacks it. */
  private static int indexOf(AbstractField field, String value) {
    if (!(field instanceof ComboField)) {
      return -1;
    }
    ComboValues values = ((ComboField) field).getValues();
    return values == null ? -1 : values.indexOf(values.find(value));
  }
}
