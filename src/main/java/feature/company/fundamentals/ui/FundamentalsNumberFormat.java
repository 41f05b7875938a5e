package feature.company.fundamentals.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number format shared by the fundamentals views for values that are no prices, such as
 * adjustment factors: digit grouping and up to four decimals, for example 1,234.5678.
 * Use it on the event thread only, as formats are not thread-safe.
 */
public final class FundamentalsNumberFormat {

    public static final NumberFormat NUMBER_FORMAT = new DecimalFormat("#,##0.####", DecimalFormatSymbols.getInstance(Locale.US));

    private FundamentalsNumberFormat() {
    }
}
