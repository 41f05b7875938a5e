/*
 * Builds and checks the text field for an integer filter parameter with optional minimum and
 * maximum bounds. When negatives are not allowed, the lower bound is raised to at least zero. The
 * document checks the range only when a bound differs from its default. Matching runs the
 * inherited logic with the filter's validation suppressed and restores the earlier setting
 * afterwards.
 */
package scanner.filter;

import feature.formatter.FormatConfig;

import jutils.StringUtils;

import scanner.AdvancedFilter;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;

public class IntField extends AbstractNumberField {
  /**
   * The full int range as defaults means no bound is set on either side.
   */
  private int m_maxValue = Integer.MAX_VALUE;
  private int m_minValue = Integer.MIN_VALUE;

  IntField(){}

  IntField(String paramName, String caption, String _default) {
    super(paramName, caption, _default);
  }

  @Override
  public String toString() {
    return "IntField: " + super.toString();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IntField &&
      super.equals(obj);
  }

  @Override
  JtsTextField createTextField() {
    // With negatives barred, a minimum of -5 becomes 0, while 10 stays 10.
    boolean zeroMin = allowsNegative();
    int minvalue = zeroMin
      ? m_minValue
      : Math.max(m_minValue, 0);
    IntRangeDocument document =
        new IntRangeDocument(this, 0, false, allowsNegative(), minvalue, m_maxValue,
        minvalue);
    JtsTextField field = new JtsTextField(document);
    if (isFormatted()) {
      setUpFormattedField(field);
    }
    // range checking is only needed when a bound is restricted
    if ((allowsNegative() && minvalue != Integer.MIN_VALUE) ||
      (!allowsNegative() && minvalue != 0) ||
      m_maxValue != Integer.MAX_VALUE) {
      // With negatives barred and default bounds, minvalue is 0 and the max is unchanged, so no
      // range check is turned on.
      document.setCheckRange(true);
    }
    field.changeDefaultValidityListener(new NumberFilterValidator(this, field));
    return field;
  }

  @Override
  public String format(double value) {
    // The cast truncates toward zero, so 2.9 is passed on as 2.
    return StringUtils.format((int) value);
  }

  @Override
  void validate(String text, JtsTextField field)
    throws ValidationException {
    try {
      if(isFormatted()) {
        FormatConfig.NUMBER_FORMAT.parse(text);
      }
      else {
        // Long parsing accepts text beyond the int range, such as "3000000000".
        Long.parseLong(text);
      }
    } catch (Exception e) {
      throw ValidationException.invalidValue(text, field);
    }
  }

  @Override
  protected boolean matchesWithFilter(JtsTextField field, AdvancedFilter filter) throws ValidationException {
    // Only formatted fields update the filter before matching, though applyTo itself does not
    // check the flag.
    if (isFormatted()) {
      applyTo(filter);
    }
    boolean initialValue = filter.isValidationSuppressed();
    try {
      filter.setValidationSuppressed(true);
      return super.matchesWithFilter(field, filter);
    } finally {
      filter.setValidationSuppressed(initialValue);
    }
  }

  @Override
  public void applyTo(AdvancedFilter filter) {
    setUpFormattedFilter(filter);
  }

  static int getMaxValue(IntField field) {
    return field.m_maxValue;
  }
}
