package scanner.filter;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JPanel;

import feature.formatter.FormatConfig;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;

/**
 * A filter field holding a number typed into a text box. Subclasses build the text box and check
 * the typed text; this class binds the box to the filter. Values may be given in thousands or
 * millions (the field's suffix "*1,000" or "*1,000,000") and may be typed with grouping.
 */
public abstract class AbstractNumberField extends AbstractField {

  static final String THOUSANDS_SUFFIX = "*1,000";
  static final String MILLIONS_SUFFIX = "*1,000,000";

  private String m_default;
  private String m_shortCaption;
  private boolean m_formatted;
  private boolean m_allowNegative = true;

  AbstractNumberField() {
  }

  AbstractNumberField(String code, String displayName, String defaultValue) {
    super(code, displayName, null);
    m_default = defaultValue;
  }

  /** Builds the text box of the field. */
  abstract JtsTextField createTextField();

  /** Throws when the text is not a valid value of the field. */
  abstract void validate(String text, JtsTextField field) throws ValidationException;

  /** Value the box shows before anything is typed. */
  public String getDefaultValue() {
    return m_default;
  }

  /** Short caption used in compact filter rows, or null. */
  public String getShortCaption() {
    return m_shortCaption;
  }

  /** True when the value may be typed with grouping separators. */
  public boolean isFormatted() {
    return m_formatted;
  }

  public boolean allowsNegative() {
    return m_allowNegative;
  }

  public boolean isInThousands() {
    return THOUSANDS_SUFFIX.equals(getSuffix());
  }

  public boolean isInMillions() {
    return MILLIONS_SUFFIX.equals(getSuffix());
  }

  /** Units the value is given in: "K", "M", or the field's own suffix. */
  public String getUnitsText() {
    if (isInMillions()) {
      return "M";
    }
    if (isInThousands()) {
      return "K";
    }
    return getSuffix();
  }

  /** Text currently typed in the field's box, or null before the box exists. */
  public String getValueText() {
    Component c = getComponent();
    return c instanceof JtsTextField ? ((JtsTextField) c).getText() : null;
  }

  /** Regroups the typed number when the box loses the focus. */
  void setUpFormattedField(final JtsTextField field) {
    field.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        String text = field.getText();
        if (StringUtils.isEmpty(text)) {
          return;
        }
        try {
          String trimmed = text.trim();
          ParsePosition pos = new ParsePosition(0);
          Number n = FormatConfig.NUMBER_FORMAT.parse(trimmed, pos);
          if (n == null || pos.getIndex() != trimmed.length()) {
            throw new ParseException(trimmed, pos.getIndex());
          }
          String grouped = FormatConfig.NUMBER_FORMAT.format(n);
          if (!grouped.equals(text)) {
            field.setText(grouped);
          }
        } catch (ParseException ex) {
          // invalid text stays as typed; validation reports it
        }
      }
    });
  }

  /** Lets the filter send grouped input as a plain number. */
  void setUpFormattedFilter(AdvancedFilter filter) {
    filter.setEncoder(getCode(), EncoderType.FormattedNumber);
  }

  /**
   * Checks the typed text and writes it under the field's code.
   *
   * @return true when the filter's value changed
   */
  protected boolean matchesWithFilter(JtsTextField field, AdvancedFilter filter) throws ValidationException {
    String text = field.getText();
    if (StringUtils.isNotEmpty(text)) {
      validate(text.trim(), field);
    }
    return filter.setValue(getCode(), StringUtils.isEmpty(text) ? null : text.trim());
  }

  @Override
  public FilterComponent2 createView(FilterView view, JPanel defFilterFactory, AdvancedFilter advFilter, FilterContext context) {
    Component c = getComponent();
    JtsTextField field;
    if (c instanceof JtsTextField) {
      field = (JtsTextField) c;
    } else {
      field = createTextField();
      setComponent(field);
    }
    if (StringUtils.isNotEmpty(getTooltip())) {
      field.setToolTipText(getTooltip());
    }
    String value = advFilter.getValue(getCode());
    field.setText(value != null ? value : getDefaultValue());
    NumberFieldBinding binding = new NumberFieldBinding(this, field);
    bindListeners(field, binding, context);
    return binding;
  }
}
