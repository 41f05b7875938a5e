package jclient;

import java.text.NumberFormat;

/**
 * Formats the share counts shown in the tooltips of the shortable columns.
 */
public class ShortableTooltipState {
    private final NumberFormat format;

    /** Uses the given format; null means whole numbers with grouping in the default locale. */
    public ShortableTooltipState(NumberFormat format) {
        this.format = format != null ? format : defaultFormat();
    }

    /** The share count as text. */
    public String format(int shares) {
        // NumberFormat is not thread safe and the default state is shared by all cells
        synchronized (format) {
            return format.format(shares);
        }
    }

    private static NumberFormat defaultFormat() {
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setGroupingUsed(true);
        return nf;
    }
}
