package jcolumn.altavista;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import jclient.VolumeFormatType;

/**
 * How a value of the fund research data is shown: as a number, a percentage given as a fraction,
 * a volume shortened with K and M, a date, or as the text received.
 */
public enum AltavistaDataType {
    NUMBER,
    SCALED_PERCENTAGE,
    VOLUME_FORMAT,
    DATE,
    TEXT,
    ASSET_CLASS,
    DISTRIBUTION_FREQUENCY;

    private static final DateTimeFormatter RECEIVED_DATE = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy");

    /** Whether values of the type are numbers, which sort and compare as such. */
    public boolean isNumeric() {
        return this == NUMBER || this == SCALED_PERCENTAGE || this == VOLUME_FORMAT;
    }

    /** The value as a number; NaN when the type is not numeric or the text is not a number. */
    public double parse(String raw) {
        if (!isNumeric() || raw == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(raw.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The received value as shown; empty for none. Text that does not fit the type is shown as is. */
    public String format(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return "";
        }
        String text = raw.trim();
        switch (this) {
            case NUMBER: {
                double v = parse(text);
                return Double.isNaN(v) ? text : String.format("%.2f", v);
            }
            case SCALED_PERCENTAGE: {
                double v = parse(text);
                return Double.isNaN(v) ? text : String.format("%.2f%%", v * 100);
            }
            case VOLUME_FORMAT: {
                double v = parse(text);
                return Double.isNaN(v) ? text : VolumeFormatType.MK_TYPE.format(v);
            }
            case DATE:
                try {
                    return LocalDate.parse(text, RECEIVED_DATE).format(SHOWN_DATE);
                } catch (DateTimeParseException e) {
                    return text;
                }
            default:
                return text;
        }
    }
}
