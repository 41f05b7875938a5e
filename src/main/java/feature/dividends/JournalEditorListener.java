package feature.dividends;

import java.awt.Component;

import optionmodel.Expiry;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * Checks the dates a user enters for a dividend entry: each given date must not come before the
 * one listed ahead of it.
 */
public final class JournalEditorListener {

    private JournalEditorListener() {
    }

    /**
     * Checks that the dates are in order: first, then second, then third; a null date is skipped.
     *
     * @param first      the earliest date, or null
     * @param second     the date that must not precede first
     * @param third      the date that must not precede second
     * @param error      the message of an out-of-order date
     * @param allowEqual whether two dates may fall on the same day
     * @param owner      the component the message is shown over
     * @throws ValidationException when a date comes before the one ahead of it
     */
    public static void validateDates(Expiry first, Expiry second, Expiry third, Tags error, boolean allowEqual,
            Component owner) throws ValidationException {
        Expiry previous = null;
        for (Expiry date : new Expiry[] { first, second, third }) {
            if (date == null) {
                continue;
            }
            if (previous != null) {
                int order = date.compareTo(previous);
                if (order < 0 || (order == 0 && !allowEqual)) {
                    throw new ValidationException(error, owner);
                }
            }
            previous = date;
        }
    }
}
