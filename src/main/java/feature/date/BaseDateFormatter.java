/*
 * Formats and parses dates for a DateField2, sending both directions through the field's own
 * helpers and formats. Parsing first asks the field for a value. When a guard is present and the
 * field returns nothing, it rejects any text past the expected length and parses the rest through
 * the field's edit format, prefixed with the field's date stamp. A failed attempt is retried once
 * with ":00" appended. Formatting lets the field render first, falls back to the field's parse
 * format, and may append a time-zone label. Zones pass through DateField2.normalizeZone on both
 * get and set.
 */
package feature.date;

import java.text.FieldPosition;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTextField;

import jutils.StringUtils;
import twslaunch.jutils.TimeZoneUtils;

public abstract class BaseDateFormatter extends jutils.TimeFormat {

    /**
     * Reference to DateField2
     */
    final DateField2 context;

    BaseDateFormatter(final DateField2 context, final String pattern) {
        super(pattern);
        this.context = context;
    }

    @Override
    public TimeZone getTimeZone() {
        // Each read is normalized, so callers see the normalized zone even if the superclass holds
        // another one.
        return DateField2.normalizeZone(super.getTimeZone());
    }

    @Override
    public void setTimeZone(final TimeZone timeZone) {
        // A null zone is ignored and the previous zone stays in effect.
        if (timeZone != null) {
            super.setTimeZone(DateField2.normalizeZone(timeZone));
        }
    }

    public abstract JTextField getTextField();

    @Override
    public Object parseObject(String fullText) throws ParseException {
        String variableText;
        final String[] guard = DateField2.getGuard();
        // The field's own parse result is taken first; without a guard it is what the method
        // returns.
        final Object parseValue = this.context.parseValue(fullText);
        final String dateStampOf = DateField2.dateStampOf(this.context);
        // n is the date stamp length plus one separator, and it shortens the expected text by that
        // much; for example, a 14-character pattern and an 8-character stamp give n = 9, so any
        // text from index 14 + 1 - 9 = 6 on is treated as an extra tail.
        final int n = (guard != null && dateStampOf == null) ? 0 : (dateStampOf.length() + 1);
        if (guard == null) {
            variableText = fullText;
        } else if (fullText.length() > DateField2.patternOf(this.context).length() + 1 - n) {
            variableText = fullText.substring(DateField2.patternOf(this.context).length() + 1 - n);
        } else {
            variableText = null;
        }
        final int length;
        if (guard == null) {
            length = StringUtils.isEmpty(variableText) ? 1 : 0;
        } else {
            // With a guard, a non-empty tail fails the parse, and the error offset points at where
            // the tail starts.
            if (!StringUtils.isEmpty(variableText)) {
                throw new ParseException("BaseDateFormatter.parseObject(String) failed", fullText.indexOf(variableText));
            }
            length = fullText.length();
        }
        final String text = length > DateField2.patternOf(this.context).length() + 1 - n
                ? fullText.substring(0, DateField2.patternOf(this.context).length() - n) : fullText;
        // The field's own result wins, and blank text returns it as well, so the edit format is
        // only tried when the field gave nothing.
        if (guard == null || parseValue != null || !StringUtils.hasText(text)) {
            return parseValue;
        }
        Object value;
        try {
            value = this.parseWithPrefix(text);
        } catch (Exception ex) {
            value = this.parseWithPrefix(text + ":00");
        }
        return value;
    }

    /**
     * Puts the field's date stamp and a space in front of the text, so the edit format sees a full
     * date and time. With no stamp, the text is parsed alone, and without a guard the stamp is
     * returned unparsed.
     */
    private Object parseWithPrefix(final String s) throws ParseException {
        Object o = null;
        final String[] guard = DateField2.getGuard();
        o = DateField2.dateStampOf(this.context);
        if (guard == null) {
            return o;
        }
        if (o == null) {
            return DateField2.editFormatOf(this.context).parseObject(s);
        }
        o = DateField2.editFormatOf(this.context).parseObject(DateField2.dateStampOf(this.context) + ' ' + s);
        return o;
    }

    @Override
    public StringBuffer format(final Date value, final StringBuffer sb, final FieldPosition fieldPosition) {
        final String[] guard = DateField2.getGuard();
        StringBuffer result = this.context.formatDate(value, this);
        // A zone label is added only when this pattern ends with the field's original pattern and,
        // with a guard, the field's suffix check agrees.
        boolean appendZone = this.toPattern().endsWith(DateField2.originalPatternOf(this.context));
        if (guard != null && appendZone) {
            appendZone = DateField2.suffixMatchOf(this.context);
        }
        if (guard != null && result == null) {
            result = DateField2.parseFormatOf(this.context).format(value, sb, fieldPosition);
        }
        if (!appendZone) {
            return result;
        }
        // With a guard, a result that the field does not report as one of its buffers is returned
        // without a zone.
        if (guard != null && !this.context.hasBuffer(result)) {
            return result;
        }
        // The label is chosen in order: the short display name if it maps back to the same zone,
        // then the long name under the same test, then the zone ID. Without a guard, the ID is
        // always used.
        final TimeZone timeZone = this.getTimeZone();
        final String shortName = TimeZoneUtils.displayName(timeZone, value, 0);
        final TimeZone shortZone = TimeZoneUtils.zoneForName(shortName, value);
        result = result.append(' ');
        if (guard != null && TimeZoneUtils.isSameZone(timeZone, shortZone)) {
            result = result.append(shortName);
            return result;
        }
        final String longName = TimeZoneUtils.displayName(timeZone, value, 1);
        final TimeZone longZone = TimeZoneUtils.zoneForName(longName, value);
        if (guard != null) {
            if (!TimeZoneUtils.isSameZone(timeZone, longZone)) {
                result.append(timeZone.getID());
                return result;
            }
            result = result.append(longName);
            return result;
        }
        result.append(timeZone.getID());
        return result;
    }
}
