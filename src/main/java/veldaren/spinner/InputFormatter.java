package veldaren.spinner;

import java.text.NumberFormat;

/**
 * A special way of writing and reading a spinner's values, with the switches saying whether the
 * spinner formats with it, parses with it, or both.
 */
public class InputFormatter {

    /** Whether the formatter writes the values, reads them, or both. */
    public static final class Filter {
        private final boolean formatting;
        private final boolean parsing;

        public Filter(boolean formatting, boolean parsing) {
            this.formatting = formatting;
            this.parsing = parsing;
        }

        public boolean isFormatting() {
            return formatting;
        }

        public boolean isParsing() {
            return parsing;
        }
    }

    private final Filter filter;
    private final NumberFormat format;

    public InputFormatter(Filter filter, NumberFormat format) {
        this.filter = filter;
        this.format = format;
    }

    public Filter getFilter() {
        return filter;
    }

    /** The value written with the formatter's number format. */
    public String format(int value) {
        synchronized (format) {
            return format.format(value);
        }
    }
}
