/*
 * Validates a numeric range: both sides are parsed with NumberParser, and a minimum greater than
 * the maximum is rejected.
 */
package scanner.filter.ui;

import javax.swing.JComponent;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;
import trader.common.document.NumberParser;

public class NumberRangeView extends AbstractRangeFilterUI {
  public NumberRangeView(
      FilterView view,
      RangeFilter rng,
      FilterContainer amv,
      AdvancedFilter advFilter,
      FilterContext ctx) {
    super(view, rng, amv, advFilter, ctx);
  }

  @Override
  public void validate() throws ValidationException {
    double leftVal = 0.0D;
    String leftStr = readLeft();
    String[] excludes = FilterView.getExcludes();
    String rightStr = readRight();
    boolean present = StringUtils.isNotEmpty(leftStr);
    if (excludes == null) {
      if (!present)
        return;
      present = StringUtils.isNotEmpty(rightStr);
    }
    if (present) {
      try {
        leftVal = NumberParser.parseDouble(leftStr);
      } catch (Exception e) {
        // Parse errors are reported against that side's own component, so the message points at
        // the field holding the bad text; the component must be a JComponent for the cast.
        throw ValidationException.invalidNumber(leftStr, (JComponent) getLeft().getComponent());
      }
      double rightVal;
      try {
        rightVal = NumberParser.parseDouble(rightStr);
      } catch (Exception e) {
        throw ValidationException.invalidNumber(rightStr, (JComponent) getRight().getComponent());
      }
      if (leftVal > rightVal) {
        failValidation();
      }
    }
    return;
  }
}
