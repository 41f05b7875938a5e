package feature.performance.detailswindow;

import java.awt.Color;

/**
 * The positions of one symbol in the breakdown by symbol, drawn in the symbol's colour.
 */
class CurrencyRow extends BreakdownRow {
    private final Color color;

    CurrencyRow(BreakdownBuilder owner, String name, Color color, boolean flagged) {
        super(owner, name, flagged);
        this.color = color;
    }

    public String getName() {
        return getLabel();
    }

    /** The symbol the row groups under: its name up to the first blank, e.g. the underlying. */
    public String getKey() {
        String name = getLabel();
        if (name == null) {
            return null;
        }
        int blank = name.trim().indexOf(' ');
        return blank < 0 ? name.trim() : name.trim().substring(0, blank);
    }

    public Color getColor() {
        return color;
    }
}
