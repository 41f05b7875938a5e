package feature.optionseries;

import com.ib.jolt.ref.time.Expiry;

import feature.font.FontType;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.Record;
import jclient.record.KeepAlivePreference;

import jutils.CalendarDate;
import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.SymbolUtils;

import trader.common.tag.Tags;

/**
 * Utility helpers shared across the optionseries panel classes and config panel.
 */
public class OptionSeriesUtils {

    // =========================================================================================================================================================
    // Expiry label builders

    private static final double[] coarseSteps = {1.0d, 2.0d, 3.0d};
    private static final double[] fineSteps = {1.0d, 1.5d, 2.0d, 2.5d, 3.0d};

    public static FontType getFontType() {
        return FontType.OPTION_CHAIN;
    }

    /** The font type the series' font supports start from: the series font. */
    public static FontType fontContext() {
        return getFontType();
    }

    /**
     * Shorten an expiry string for compact display.
     */
    public static String shortenText(String str) {
        // Strings over 6 characters go through shorten. Shorter ones are passed to truncate with a
        // limit of 12.
        if (str.length() > 6) {
            return SymbolUtils.shorten(str);
        }
        return SymbolUtils.truncate(str, 12);
    }

    /**
     * Return the number of days until the given expiry string, clipped to min 0.
     */
    public static int getDaysToExpiry(String expiryStr) {
        // The date is normalized before the day count. A past expiry gives a negative count, which
        // is clipped to 0.
        CalendarDate date = CalendarDate.parse(expiryStr).normalize();
        return Math.max(0, Expiry.getDaysTillExpiry(System.currentTimeMillis(), date.getTimeInMillis()));
    }

    /**
     * Build the display label for an option-series expiry entry, with optional trading class, alias and suffix annotations.
     *
     * @param oseExp option series expiry
     * @param config label configuration
     * @param addDays whether to append the shortened first expiry in parentheses
     * @return formatted expiry label
     */
    public static String buildExpiryLabel(OptionSeriesSingleExpiry oseExp, ExpiryLabelOptions config, boolean addDays) {
        // Example with two expiries, trading class "X" different from the default, and addDays:
        // "<first> X (<shortened first>) / <second>".
        String label;
        String tt = config.getDefaultTradingClass();
        if (oseExp.hasSecondExpiry()) {
            String first = SymbolUtils.truncate(oseExp.getExpiry(), 12);
            String second = SymbolUtils.truncate(oseExp.getSecondExpiry(), 12);
            if (!StringUtils.areEqual(oseExp.getTradingClass(), tt)) {
                // Only the first part of a two-expiry label carries the trading class.
                first = first + " " + oseExp.getTradingClass();
            }
            if (addDays) {
                first = first + " (" + SymbolUtils.shorten(oseExp.getExpiry()) + ")";
            }
            label = StringJoiner2.concat(new String[]{first, " / ", second});
        } else {
            label = shortenText(oseExp.getExpiry());
        }
        // exp starts as the trading class only for the comparison. It is then replaced by the
        // alias, or by the description when the alias is empty.
        String exp = oseExp.getTradingClass();
        // The alias or description is appended when the class differs from the default, or
        // whenever showTradingClass is on.
        if (!StringUtils.areEqual(exp, tt) || config.isShowTradingClass()) {
            exp = config.getTradingClassAliases().get(oseExp.getTradingClass());
            if (StringUtils.isEmpty(exp)) {
                exp = oseExp.getDescription();
            }
            if (config.isShowTradingClass()) {
                label = StringJoiner2.concat(new String[]{label, " ", oseExp.getTradingClass(), " ", exp});
            } else {
                label = StringJoiner2.concat(new String[]{label, " ", exp});
            }
        }
        if (config.isShowSuffix()) {
            // The suffix is appended as returned, with no empty check.
            label = label + " " + oseExp.getSuffix();
        }
        return label;
    }

    /**
     * Build the title for an expiry that has a second expiry; empty otherwise.
     */
    public static String buildExpiryTitle(OptionSeriesSingleExpiry oseExp) {
        String sText = StringUtils.EMPTY;
        // Single-expiry entries get an empty title, not null.
        if (!oseExp.hasSecondExpiry()) {
            return sText;
        }
        return String.format(Tags.EXPIRY_TITLE_FORMAT.text(), new Object[]{shortenText(oseExp.getExpiry()), shortenText(oseExp.getSecondExpiry())});
    }

    /**
     * Wrap a component in a BorderLayout JPanel anchored to SOUTH.
     */
    public static JPanel wrapWithSouthPanel(JComponent component) {
        JPanel panel = new JPanel(new BorderLayout());
        // Non-opaque, so the parent's background shows around the component.
        panel.setOpaque(false);
        // "South" is the string value of BorderLayout.SOUTH.
        panel.add(component, "South");
        return panel;
    }

    // =========================================================================================================================================================
    // Position value calculation

    /**
     * Price of the resolved contract times its multiplier, or {@code Double.MAX_VALUE} when unavailable.
     */
    public static double getPositionValue(Contract2 subject) {
        // Double.MAX_VALUE is the "unavailable" result. It is returned for an empty subject, an
        // empty resolved contract or an invalid price.
        double value = Double.MAX_VALUE;
        if (Contract2.isEmpty(subject) || Contract2.isEmpty(subject.resolve())) {
            return value;
        }
        Contract2 usedContract = subject.resolve();
        // Despite its name, this variable holds the displayed price. The value is price times
        // contract multiplier, e.g. 2.5 × 100 = 250.
        double multiplier = usedContract.getMarketData().withPreference(KeepAlivePreference.AS_IS).getPrice(Record.PriceUsage.SHOW_AS_IS);
        if (StringUtils.isValid(multiplier)) {
            value = multiplier * usedContract.getDetails().getMultiplier();
        }
        return value;
    }

    // =========================================================================================================================================================
    // Ratio label formatting

    /**
     * Format a combo leg ratio value as a count label. Ratio {@code 1} uses the singular tag; any other value uses the plural tag.
     *
     * @param ratio the combo leg ratio
     * @return formatted ratio string
     */
    public static String formatRatioLabel(int ratio) {
        // Only exactly 1 takes the singular tag; 0 and negative ratios take the plural. Example: 2
        // gives "2 " followed by the upper-cased plural tag.
        if (ratio == 1) {
            return String.valueOf(ratio) + ' ' + Tags.RATIO_SINGLE.text().toUpperCase();
        }
        return String.valueOf(ratio) + ' ' + Tags.RATIO_MULTIPLE.text().toUpperCase();
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes it for every user.
     */
    static double[] getCoarseSteps() {
        return coarseSteps;
    }

    static double[] getFineSteps() {
        return fineSteps;
    }
}
