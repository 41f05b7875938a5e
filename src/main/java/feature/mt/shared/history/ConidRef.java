package feature.mt.shared.history;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Objects;

import jutils.StringUtils;

/**
 * One corporate action a contract's price history is adjusted for: the day it applies (yyyyMMdd,
 * also its key), the dates of its announcement window, the adjustment factor, and where it came
 * from. Copies are made before a factor is changed, so the history keeps the original.
 */
public class ConidRef {
    private static final String SEPARATOR = ";";

    private final int conid;
    private final String date;
    private final String openDate;
    private final String closeDate;
    private final String exDate;
    private String factor;
    private final String code;
    private final String source;
    private final String note;

    public ConidRef(int conid, String date, String openDate, String closeDate, String exDate, String factor,
            String code, String source, String note) {
        this.conid = conid;
        this.date = StringUtils.nullToEmpty(date);
        this.openDate = StringUtils.nullToEmpty(openDate);
        this.closeDate = StringUtils.nullToEmpty(closeDate);
        this.exDate = StringUtils.nullToEmpty(exDate);
        this.factor = StringUtils.nullToEmpty(factor);
        this.code = StringUtils.nullToEmpty(code);
        this.source = StringUtils.nullToEmpty(source);
        this.note = StringUtils.nullToEmpty(note);
    }

    public int getConid() {
        return this.conid;
    }

    /** The day the adjustment applies, yyyyMMdd. */
    public String getDate() {
        return this.date;
    }

    /** The key events are compared with: the day, yyyyMMdd. */
    public String getKey() {
        return this.date;
    }

    public String getOpenDate() {
        return this.openDate;
    }

    public String getCloseDate() {
        return this.closeDate;
    }

    public String getExDate() {
        return this.exDate;
    }

    /** The adjustment factor; Double.MAX_VALUE when it is missing or not a number. */
    public double getFactor() {
        try {
            return this.factor.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(this.factor);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    public void setFactor(String factor) {
        this.factor = StringUtils.nullToEmpty(factor);
    }

    public String getCode() {
        return this.code;
    }

    public String getSource() {
        return this.source;
    }

    public String getNote() {
        return this.note;
    }

    /** Start of the adjustment day (UTC) in milliseconds; 0 when the day cannot be read. */
    public long getTimeMillis() {
        try {
            return LocalDate.parse(this.date, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneOffset.UTC).toInstant()
                    .toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0L;
        }
    }

    public ConidRef copy() {
        return new ConidRef(this.conid, this.date, this.openDate, this.closeDate, this.exDate, this.factor, this.code,
                this.source, this.note);
    }

    /** The fields in one line, as the history is exported. */
    public String encode() {
        return String.join(SEPARATOR, String.valueOf(this.conid), this.date, this.openDate, this.closeDate, this.exDate,
                this.factor, clean(this.code), clean(this.source), clean(this.note));
    }

    private static String clean(String text) {
        return text.replace(SEPARATOR, ",");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConidRef)) {
            return false;
        }
        ConidRef other = (ConidRef) obj;
        return this.conid == other.conid && this.date.equals(other.date) && this.openDate.equals(other.openDate)
                && this.closeDate.equals(other.closeDate) && this.exDate.equals(other.exDate)
                && this.factor.equals(other.factor) && this.code.equals(other.code) && this.source.equals(other.source)
                && this.note.equals(other.note);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.conid, this.date, this.factor, this.code);
    }

    @Override
    public String toString() {
        return encode();
    }

    /** Whether the distribution is the usual one, a cash dividend (or none given). */
    public static boolean isDefault(Adjustment.DividendDistributionType distribution) {
        return distribution == null || distribution == Adjustment.DividendDistributionType.CASH;
    }
}
