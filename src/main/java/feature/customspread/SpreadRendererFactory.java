package feature.customspread;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Builds components that show a custom spread's current prices. The text is computed each time
 * the component is painted, so a component that is kept and reused always shows live values.
 */
public final class SpreadRendererFactory {

    private static final SpreadField BID = new SpreadField(SpreadField.BID);
    private static final SpreadField ASK = new SpreadField(SpreadField.ASK);
    private static final SpreadField LAST = new SpreadField(SpreadField.LAST);

    private SpreadRendererFactory() {
    }

    /** A label reading "name  bid x ask  last", with the spread's details as its tooltip. */
    public static JComponent create(final CustomSpread spread) {
        JLabel label = new JLabel() {
            @Override
            public String getText() {
                return spread == null ? "" : describe(spread);
            }
        };
        if (spread != null) {
            label.setToolTipText(spread.getToolTip());
        }
        return label;
    }

    /** The spread's name and its bid, ask and last prices; "-" for a price that is missing. */
    static String describe(CustomSpread spread) {
        return spread.getDisplayName() + "  " + price(spread, BID) + " x " + price(spread, ASK)
            + "  " + price(spread, LAST);
    }

    private static String price(CustomSpread spread, SpreadField field) {
        Double value = spread.getValue(field);
        return value == null || value.isNaN() ? "-" : SpreadFormatter.format(value);
    }
}
