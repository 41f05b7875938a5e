package feature.calendars.content.data;

import feature.calendars.shared.lib.DateTimeType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import jutils.StringUtils;
import jutils.TimeFormat;

import org.jdom.Element;

import twslaunch.jutils.TimeZoneUtils;

public class DateTimeValue {

    /**
     * All three formats are set to UTC here, so a value prints the UTC time it was read with.
     */
    private static final DateFormat utcFormat = new TimeFormat("yyyyMMdd'T'HHmmss'Z'");
    private static final DateFormat dateFormat = new TimeFormat("yyyyMMdd");
    private static final DateFormat dateTimeFormat = new TimeFormat("yyyyMMdd HH:mm:ss");
    static { dateFormat.setTimeZone(TimeZoneUtils.UTC); utcFormat.setTimeZone(TimeZoneUtils.UTC); dateTimeFormat.setTimeZone(TimeZoneUtils.UTC); }

    public Date getDate() { return this.date; }

    public DateTimeType getType() { return this.type; }


    private final Date date;
    private final DateTimeType type;


    private DateTimeValue(final String type,
                          final Date date) {
        // A missing, empty or unknown type becomes TAS.
        DateTimeType typeValue;
        try {
            typeValue = StringUtils.hasValue(type) ? DateTimeType.valueOf(type) : null;
        } catch (IllegalArgumentException e) {
            typeValue = null;
        }
        if (typeValue == null) {
            typeValue = DateTimeType.TAS;
        }

        this.type = typeValue;
        this.date = date;
    }


    /**
     * DNS gives a placeholder instead of a date, and TNS gives the day only, in UTC. The other
     * listed types give date and time, and any type not listed, or a missing date, gives null.
     */
    public String formatValue() {

        String value = null;
        if (date == null && type != DateTimeType.DNS) {
            return value;
        }
        switch(type) {
            case DNS:
                value = "<none>";
                break;

            case AMC:
                value = dateTimeFormat.format(date);
                break;

            case TNS:
                value = dateFormat.format(date);
                break;

            case BMO:
                value = dateTimeFormat.format(date);
                break;

            case TAS:
                value = dateTimeFormat.format(date);
                break;

            default:
                break;
        }

        return value;
    }


    /**
     * Returns null when the text fails to parse. A result that parsed can still hold a null date,
     * and that case is only logged.
     */
    public static DateTimeValue parse(final Element element) {

        final String typeString = element.getAttributeValue("Type");

        try {
            final Date date = ParseUtils.parseDate(utcFormat, element.getText());
            final DateTimeValue result = new DateTimeValue(typeString, date);
            if (result.getDate() == null) {
                StringUtils.logError("DateTime xml element is invalid or empty for conID: " + ParseUtils.contractId(element) +
                        ". Element: " + element.getQualifiedName());
            }
            return result;
        }
        catch (ParseException rsEx) {
            StringUtils.logWarning("Cannot parse '" + element.getName() + "' as date: " + element.getText());
        }

        return null;
    }

    @Override
    public String toString() {
        return "value=" + this.date + " type=" + this.type;
    }
}
