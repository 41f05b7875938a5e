/*
 * Builds and checks the text field for a decimal filter parameter, and sets up how an
 * AdvancedFilter encodes its value. The deprecated fraction flag switches field creation,
 * validation and filter setup to fraction handling. Otherwise the field uses a DecimalDocument
 * limited by the configured precision, with formatted input when isFormatted is set.
 * matchesWithFilter calls applyTo first, then runs the inherited match with validation suppressed,
 * and always restores the filter's earlier suppression flag.
 */
package scanner.filter;

import java.text.DecimalFormat;
import java.text.ParseException;

import feature.formatter.FormatConfig;

import jutils.SafeDecimalFormat;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.EncoderType;

import trader.common.ValidationException;
import trader.common.document.FractionDocument;
import trader.common.document.JtsTextField;

public class DoubleField extends AbstractNumberField {
  /**
   * One formatter shared by all instances; its pattern allows up to nine fraction digits.
   */
  private static final DecimalFormat decimalFormat = new SafeDecimalFormat("#.#########");

  /**
   * Precision is stored as text and parsed again on every getPrecision call.
   */
  private String m_precision;

  /**
   * When true, createTextField, validate and applyTo all take their fraction branch instead of the
   * decimal one.
   */
  @Deprecated
  private boolean m_fraction;

  DoubleField(){}

  DoubleField(String paramName, String caption, String _default) {
    super(paramName, caption, _default);
  }

  @Override
  public String toString() {
    return "DoubleField: " + super.toString();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof DoubleField &&
      super.equals(obj);
  }

  @Override
  JtsTextField createTextField() {
    if(m_fraction) {
      return buildFractionField();
    }
    return buildTextField();
  }

  private JtsTextField buildTextField() {
    // The precision comes from getPrecision, which gives -1 when none is configured.
    DecimalDocument document = new DecimalDocument(0, false, false, true, getPrecision());
    document.setAllowNegative(allowsNegative());
    JtsTextField field = new JtsTextField(document);
    if (isFormatted()) {
      setUpFormattedField(field);
    }
    // Preset text only when a default exists, so a field with no default starts empty.
    if (StringUtils.isNotEmpty(getDefaultValue())) {
      field.setText(getDefaultValue());
    }
    field.changeDefaultValidityListener(new NumberFilterValidator(this, field));
    return field;
  }

  /**
   * Builds a field that is not tied to any filter definition, so it gets a NumberValidityListener
   * instead of the filter-aware validator; the value is shown only if StringUtils.isValid accepts
   * it.
   */
  public static JtsTextField createFieldWithValue(int maxLength,
                                                  int precision,
                                                  boolean allowTrailingDot,
                                                  double valueToSet) {
    DecimalDocument doc = new DecimalDocument(maxLength, false, false, true,
      precision);
    doc.setAllowNegative(allowTrailingDot);
    JtsTextField field = new JtsTextField(doc);
    if (StringUtils.isValid(valueToSet)) {
      field.setText(valueToSet);
    }
    field.changeDefaultValidityListener(new NumberValidityListener(field));
    return field;
  }

  @Deprecated
  private JtsTextField buildFractionField() {
    JtsTextField field = new JtsTextField(new FractionDocument());
    field.changeDefaultValidityListener(new ClearingHandler(this, field));
    return field;
  }

  @Override
  void validate(String text, JtsTextField field)
    throws ValidationException {
    // The catch also receives the exception thrown just above, so every failure in fraction mode
    // ends as the same invalidValue error.
    if(m_fraction) {
      try {
        if (!FractionDocument.isValid(text)) {
          throw ValidationException.invalidValue(text, field);
        }
        return;
      } catch (Exception e) {
        throw ValidationException.invalidValue(text, field);
      }
    }
    // Text that the shared number format parses is accepted; only a ParseException falls through
    // to the plain double check below.
    if (isFormatted()) {
      try {
        FormatConfig.NUMBER_FORMAT.parse(text);
        return;
      } catch (ParseException e) {
        // falls back to plain number parsing
      }
    }
    validateDouble(text, field);
  }

  private void validateDouble(String text, JtsTextField field)
    throws ValidationException {
    try {
      // A null text throws NullPointerException here, which is caught and reported as an invalid
      // value.
      Double.parseDouble(text);
    } catch (Exception e) {
      throw ValidationException.invalidValue(text, field);
    }
  }

  /**
   * Gives -1 both when no precision is set and when it is not an integer, such as "2.5".
   */
  private int getPrecision() {
    if (m_precision == null) {
      return -1;
    }
    try {
      return Integer.parseInt(m_precision);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  @Override
  public void applyTo(AdvancedFilter filter) {
    // Fraction mode registers the CouponRate encoder under this field's code; formatted mode
    // delegates to the shared setup; otherwise the filter is left as it is.
    if (m_fraction) {
      filter.setEncoder(getCode(), EncoderType.CouponRate);
    }
    else if(isFormatted()) {
      setUpFormattedFilter(filter);
    }
  }

  @Override
  protected boolean matchesWithFilter(JtsTextField field, AdvancedFilter filter) throws ValidationException {
    // The encoder must be set before comparing. The finally block restores the caller's
    // suppression flag even if the match throws.
    applyTo(filter);
    boolean initialValue = filter.isValidationSuppressed();
    boolean result;
    try {
      filter.setValidationSuppressed(true);
      result = super.matchesWithFilter(field, filter);
    } finally {
      filter.setValidationSuppressed(initialValue);
    }
    return result;
  }

  /**
   * Parses with FractionDocument's rules, then formats the result with the shared decimal pattern.
   */
  public static String formatDoubleText(String dblVal) {
    return formatDouble(FractionDocument.parseValue(dblVal));
  }

  // Double.MAX_VALUE stands for a missing value
  public static String formatDouble(double val) {
    return val != Double.MAX_VALUE
      ? decimalFormat.format(val)
      : null;
  }
}
