package feature.company.fundamentals.ui;

import cybezo.financials.CompanyFinancialsEntryType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * How each kind of company financials entry is drawn in the financial summary chart: its line
 * colour and stroke, the paint of its axis labels, and the index its dataset, renderer and range
 * axis share.
 */
public final class EntryStyles {
    private static final Color PRICE_COLOR = new Color(0x3C, 0x8D, 0xDC);
    private static final Color EPS_COLOR = new Color(0xE0, 0x8A, 0x1E);
    private static final Color DIVIDEND_COLOR = new Color(0x3F, 0xA9, 0x5A);
    private static final Color REVENUE_COLOR = new Color(0x9B, 0x59, 0xB6);
    /** The label paint of an axis shared by several entries. */
    private static final Color NEUTRAL_COLOR = new Color(0x90, 0x90, 0x90);

    private static final Stroke SOLID = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private static final Stroke DASHED = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f,
            new float[] {6f, 4f}, 0f);

    private EntryStyles() {
    }

    /** The index of the entry's dataset, renderer and range axis: one per kind of entry. */
    public static int getAxisIndex(CompanyFinancialsEntryType type) {
        return type.ordinal();
    }

    /** The line colour of the entry. */
    public static Color getColor(CompanyFinancialsEntryType type) {
        switch (type) {
            case STOCK_PRICE:
                return PRICE_COLOR;
            case EPS:
                return EPS_COLOR;
            case DIVIDEND:
                return DIVIDEND_COLOR;
            case REVENUE:
                return REVENUE_COLOR;
            default:
                return NEUTRAL_COLOR;
        }
    }

    /** The paint of the axis labels: the entry's colour, neutral for the NULL entry. */
    public static Paint getLabelPaint(CompanyFinancialsEntryType type) {
        return getColor(type);
    }

    /** The price is drawn solid; the reported figures, which are sparse, dashed. */
    public static Stroke getStroke(CompanyFinancialsEntryType type) {
        return type.priceData() ? SOLID : DASHED;
    }
}
