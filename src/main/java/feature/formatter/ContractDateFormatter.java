package feature.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the date of one contract (e.g. its contract month) with the format currently set for a
 * date type, in the contract's time zone. Its text is the contract's date so formatted.
 */
public class ContractDateFormatter extends DateFormatter {
    private final DateFormatType type;
    private final TimeZone timeZone;
    private final String contractDate;

    /**
     * @param contractDate the contract's yyyyMM month or yyyyMMdd date
     */
    public ContractDateFormatter(DateFormatType type, TimeZone timeZone, String contractDate) {
        super(type);
        this.type = type;
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        this.contractDate = contractDate == null ? "" : contractDate;
    }

    public DateFormatType getType() {
        return type;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** The date formatted with the type's current setting, in the contract's time zone. */
    @Override
    public String format(Date date) {
        if (date == null) {
            return "";
        }
        boolean withDay = type != DateFormatType.CONTRACT_MONTH;
        SimpleDateFormat format = new SimpleDateFormat(type.lookup().toPattern(withDay), Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /** The contract's date formatted with the type's current setting. */
    @Override
    public String toString() {
        return format(contractDate);
    }
}
