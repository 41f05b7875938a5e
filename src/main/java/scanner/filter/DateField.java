/*
 * A date filter field edited as text. A DateFieldErrorHandler is created on first use and cached
 * as the component, and input is checked with DateTextFormat. The encoder type chosen by
 * applyRange is pushed into the filter by applyTo and again just before each validation stores a
 * value. Static helpers parse date text into a CalendarDate and render it back as text, with
 * separate start and last forms that treat text without a day differently.
 */
package scanner.filter;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTextField;

import jutils.CalendarDate;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.EncoderType;
import scanner.filter.error2.DateFieldErrorHandler;

import trader.common.ValidationException;
import trader.common.document.DateTextFormat;
import trader.common.document.JtsTextField;

public class DateField extends StringField {

    /**
     * Set only by applyRange, so until then applyTo and validateField pass null to the filter.
     * Being transient, it is not kept across Java serialization.
     */
    private transient EncoderType encoderType;

    public DateField() {
        super();
    }

    DateField(String label, String defaultText, String tooltip) {
        super(label, defaultText, tooltip);
    }

    @Override
    public String toString() {
        return "TextDateField: " + super.toString();
    }

    @Override
    public boolean equals(Object other) {
        var settings = getSettings();
        boolean result = other instanceof DateField;
        if (settings != null) {
            if (!result) {
                return false;
            }
            result = super.equals(other);
        }

        return result;
    }

    @Override
    public void applyTo(AdvancedFilter filter) {
        filter.setEncoderType(getCode(), encoderType);
    }

    @Override
    public void applyRange(RangeSide rangeside) {
        encoderType = rangeside.encoderType();
    }

    @Override
    protected JTextField createTextField() {
        var settings = getSettings();
        Component component = getComponent();
        if (settings != null) {
            if (component == null) {
                this.setComponent(new DateFieldErrorHandler(new DateTextFormat()));
            }

            component = getComponent();
        }

        return (JtsTextField) component;
    }

    @Override
    protected void validateText(String val, JTextField tf) throws ValidationException {
        try {
            if (!DateTextFormat.isValidDate(val)) {
                throw ValidationException.forInput(val, tf);
            }
        } catch (Exception err) {
            // any failure while checking the date is reported as invalid input
            throw ValidationException.forInput(val, tf);
        }
    }

    /**
     * The encoder type is set first, so it is already in the filter when the inherited validation
     * stores the text.
     */
    @Override
    protected boolean validateField(JTextField field, AdvancedFilter filter) throws ValidationException {
        filter.setEncoderType(getCode(), encoderType);
        return super.validateField(field, filter);
    }

    /**
     * Returns the input unchanged when settings are absent, when the text is blank, or when
     * parsing fails, in which case a warning is logged. Otherwise it renders the parsed date with
     * toText.
     */
    public static String formatDate(String date) {
        if (!(AbstractField.getSettings() != null ? StringUtils.hasText(date) : false)) {
            return date;
        } else {
            try {
                return parseDate(date).toText();
            } catch (Exception err) {
                StringUtils.logWarning(date + " could not be parsed");
                return date;
            }
        }
    }

    /**
     * Throws whatever DateTextFormat.toDate throws for bad text, or a NullPointerException if it
     * returns null. formatDate and formatLastDate catch every exception from here.
     */
    public static CalendarDate parseDate(String date) {
        Date parsed = DateTextFormat.toDate(date);
        var calendar = new CalendarDate(parsed.getTime());
        if (!DateTextFormat.hasDay(date)) {
            calendar.set(5, 1);
        }

        return calendar;

    }

    public static String formatLastDate(String date) {
        if (!(AbstractField.getSettings() != null ? StringUtils.hasText(date) : false)) {
            return date;
        } else {
            try {
                return parseLastDate(date).toText();
            } catch (Exception err) {
                StringUtils.logWarning(date + " could not be parsed");
                return date;
            }
        }
    }

    /**
     * With settings present and a day in the text, parseDate's result is returned as it is.
     * Otherwise field 2 is advanced by one and field 5 is moved back by one. Without settings,
     * only the step back on field 5 is applied, even when the text has a day.
     */
    public static CalendarDate parseLastDate(String date) {
        var settings = AbstractField.getSettings();
        var calendar = parseDate(date);
        if (settings != null) {
            if (DateTextFormat.hasDay(date)) {
                return calendar;
            }

            calendar.add(2, 1);

        }

        calendar.add(5, -1);
        return calendar;
    }

}
