package ia;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.ib.chart.common.LoadingPanel;

import ji18n.Language;

/**
 * The warnings the analytics charts show in the corner of their panel, each as a warning icon
 * whose tooltip says what is missing. Each call adds a new label; the chart keeps it to hide it
 * again.
 */
public final class ChartWarningLabels {

    /** Warnings about what is shown come before warnings about missing data. */
    private static final int SELECTION_PRIORITY = 0;
    private static final int DATA_PRIORITY = 1;

    private ChartWarningLabels() {
    }

    /** No expiry is selected. */
    public static JLabel showExpiryWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_No_Expiry", "Select at least one expiry to chart.", SELECTION_PRIORITY);
    }

    /** The text of the expiry warning, for charts that show it in place of an empty plot. */
    public static String expiryWarningText() {
        return text("Chart_Warning_No_Expiry", "Select at least one expiry to chart.");
    }

    /** No day is selected. */
    public static JLabel showNoDaysWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_No_Days", "Select at least one day to chart.", SELECTION_PRIORITY);
    }

    /** Volatilities are missing for some of the series. */
    public static JLabel showVolWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_Volatility", "Volatility data is missing for some series.", DATA_PRIORITY);
    }

    /** No volatility is available at all. */
    public static JLabel showNoVolWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_No_Volatility", "No volatility data is available.", DATA_PRIORITY);
    }

    /** Prices are missing for some of the series. */
    public static JLabel showPriceWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_Price", "Price data is missing for some series.", DATA_PRIORITY);
    }

    /** Some of the data could not be loaded. */
    public static JLabel showDataWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_Data", "Some of the chart data could not be loaded.", DATA_PRIORITY);
    }

    /** The chart has nothing to show. */
    public static JLabel showEmptyWarning(LoadingPanel panel) {
        return show(panel, "Chart_Warning_Empty", "There is no data to chart.", DATA_PRIORITY);
    }

    private static JLabel show(LoadingPanel panel, String key, String fallback, int priority) {
        return panel.addWarningIconWithTooltip(text(key, fallback), warningIcon(), priority);
    }

    /** The translation of the key, or the text given when there is none. */
    private static String text(String key, String fallback) {
        String text = Language.get(key);
        return text == null || text.equals(key) ? fallback : text;
    }

    private static Icon warningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }
}
