package feature.formatter.rcpttime;

import java.util.ArrayList;
import java.util.List;

import feature.formatter.rcpttime.ReceiptTimeFieldNotation.FieldType;

import trader.common.tag.Tags;

/**
 * What a receipt time pattern must satisfy, in the order the violations are listed: it must be
 * readable, show the hour and the minute, use only fields receipt times carry, and show each
 * field once.
 */
enum ReceiptTimeFormatRule {
    READABLE(Tags.RECEIPT_TIME_UNREADABLE) {
        @Override
        boolean validate(Converter converter) {
            return converter.isReadable();
        }
    },
    HAS_HOUR(Tags.RECEIPT_TIME_NO_HOUR) {
        @Override
        boolean validate(Converter converter) {
            return hasField(converter, FieldType.HOUR);
        }
    },
    HAS_MINUTE(Tags.RECEIPT_TIME_NO_MINUTE) {
        @Override
        boolean validate(Converter converter) {
            return hasField(converter, FieldType.MINUTE);
        }
    },
    NO_SUPPLEMENTARY(Tags.RECEIPT_TIME_UNSUPPORTED_FIELD) {
        @Override
        boolean validate(Converter converter) {
            for (ReceiptTimeFieldNotation notation : converter.getNotations()) {
                if (notation.supplementary()) {
                    return false;
                }
            }
            return true;
        }
    },
    NO_REPEATED_FIELD(Tags.RECEIPT_TIME_REPEATED_FIELD) {
        @Override
        boolean validate(Converter converter) {
            // Sorted by field type, a repeated field shows as two neighbours of one type; the
            // hour letters and the am/pm marker count as one hour field.
            List<ReceiptTimeFieldNotation> sorted = new ArrayList<>(converter.getNotations());
            sorted.removeIf(notation -> notation == ReceiptTimeFieldNotation.AM_PM);
            sorted.sort(NotationTypeComparator.getInstance());
            for (int i = 1; i < sorted.size(); i++) {
                if (sorted.get(i).type() == sorted.get(i - 1).type()) {
                    return false;
                }
            }
            return true;
        }
    };

    private final Tags description;

    ReceiptTimeFormatRule(Tags description) {
        this.description = description;
    }

    /** Whether the pattern satisfies the rule. */
    abstract boolean validate(Converter converter);

    /** The text shown for a pattern that breaks the rule. */
    String description() {
        return description.text();
    }

    private static boolean hasField(Converter converter, FieldType type) {
        for (ReceiptTimeFieldNotation notation : converter.getNotations()) {
            if (notation != ReceiptTimeFieldNotation.AM_PM && notation.type() == type) {
                return true;
            }
        }
        return false;
    }
}
