package feature.activitymonitor.columns;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;

import app.portfolio.GreekFormatters;
import app.portfolio.GreekValueFormatter;

/**
 * Shared helpers of the portfolio view's greek columns.
 */
public final class PortfolioColumnHelper {

    /** Longest text a greek cell shows before it switches to the short integer form. */
    private static final int MAX_GREEK_LENGTH = 10;

    private PortfolioColumnHelper() {
        this(null);
    }

    /** The page (or other owner) whose columns show the values. */
    private final Object owner;

    private PortfolioColumnHelper(Object owner) {
        this.owner = owner;
    }

    /** A helper for the columns of the owner, e.g. a partition page showing a portfolio. */
    public static PortfolioColumnHelper create(Object owner) {
        return new PortfolioColumnHelper(owner);
    }

    public Object getOwner() {
        return owner;
    }

    /** The greek as the owner's cells show it; see formatGreek. */
    public String format(double value) {
        return formatGreek(value);
    }

    /**
     * The greek as the cell shows it: up to four decimals, or a short whole number when that is
     * too long; an empty text for a missing value (NaN or Double.MAX_VALUE).
     */
    static String formatGreek(double value) {
        return GreekValueFormatter.format(value, MAX_GREEK_LENGTH, GreekFormatters.DisplayMode.DEFAULT);
    }

    /** Space between a greek's label and its value. */
    private static final int LABEL_GAP = 4;

    /** The index delta is left out while the session may not show greeks (market data restricted). */
    public static boolean isIndexDeltaHidden(ClientContext context) {
        return context == null || !context.getAccountSettings().isGreeksAllowed();
    }

    /** Theta and vega are left out under the same rule as the index delta. */
    public static boolean areThetaVegaHidden(ClientContext context) {
        return isIndexDeltaHidden(context);
    }

    /**
     * The components come as label, value pairs: labels (even positions) are drawn in the
     * secondary text colour, values keep theirs; none paints a background.
     */
    public static void styleComponents(List<Component> components) {
        java.awt.Color secondary = UIManager.getColor("Label.disabledForeground");
        for (int i = 0; i < components.size(); i++) {
            Component c = components.get(i);
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
            }
            if (i % 2 == 0 && secondary != null) {
                c.setForeground(secondary);
            }
        }
    }

    /** Labels are aligned to the left, values to the right. */
    public static void alignComponents(List<Component> components) {
        for (int i = 0; i < components.size(); i++) {
            Component c = components.get(i);
            if (c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(i % 2 == 0 ? SwingConstants.LEFT : SwingConstants.RIGHT);
            }
        }
    }

    /** Puts a small gap after each label, before its value. */
    public static void spaceComponents(List<Component> components) {
        for (int i = 0; i < components.size(); i += 2) {
            Component c = components.get(i);
            if (c instanceof JComponent) {
                ((JComponent) c).setBorder(new EmptyBorder(0, 0, 0, LABEL_GAP));
            }
        }
    }

    /** Lays the header out again after its size changed. */
    public static void refreshHeader(JPanel header) {
        if (header != null) {
            header.revalidate();
            header.repaint();
        }
    }
}
