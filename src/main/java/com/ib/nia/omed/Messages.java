package com.ib.nia.omed;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import ji18n.Language;

/**
 * Texts and shared display settings of the option model editor. Texts come from the
 * application's language tables; a key without a text shows as the key with blanks for '_'.
 */
public final class Messages {

    private static final Messages INSTANCE = new Messages();

    private final AppSettings settings = new AppSettings();
    private final ComponentFactory componentFactory = new ComponentFactory();
    private final Formats formats = new Formats();

    private Messages() {
    }

    public static Messages getInstance() {
        return INSTANCE;
    }

    /** The text of the key. */
    public static String getString(String key) {
        if (Language.hasText(key)) {
            return Language.get(key);
        }
        return key == null ? "" : key.replace('_', ' ');
    }

    public static String get(String key) {
        return getString(key);
    }

    /** The text of a menu or button label. */
    public static String getLabel(String key) {
        return getString(key);
    }

    /** The text of a title or message. */
    public static String getMessage(String key) {
        return getString(key);
    }

    /** Runs the task on the event dispatch thread, at once when already there. */
    public static void invokeLater(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    public AppSettings getSettings() {
        return settings;
    }

    public ComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public Formats getFormats() {
        return formats;
    }

    /** Number and date formats of the editor's views. */
    public static final class Formats {

        /** A date format of the pattern that reads strictly. */
        public DateFormat createDateFormat(String pattern) {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f;
        }

        /** Numbers with grouping and up to four decimals. */
        public NumberFormat getNumberFormat() {
            NumberFormat f = NumberFormat.getNumberInstance();
            f.setMaximumFractionDigits(4);
            return f;
        }

        /** Prices and volatilities in percent points, with two to four decimals. */
        public NumberFormat getPriceFormat() {
            NumberFormat f = NumberFormat.getNumberInstance();
            f.setMinimumFractionDigits(2);
            f.setMaximumFractionDigits(4);
            return f;
        }

        /** Percent values as their number of percent points, e.g. 5 for five percent. */
        public NumberFormat getPercentFormat() {
            NumberFormat f = NumberFormat.getNumberInstance();
            f.setMaximumFractionDigits(2);
            return f;
        }
    }
}
