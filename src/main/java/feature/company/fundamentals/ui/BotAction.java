package feature.company.fundamentals.ui;

import cybezo.financials.CompanyFinancialsEntryType;

import feature.font.FontSupport;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Look of the financial charts' axes: their font, the colour and dataset index of each entry, and
 * the number format of its tick labels.
 */
public final class BotAction {

    private BotAction() {
    }

    /** The font of the axis labels: the base font, one point smaller. */
    public static Font defaultFont() {
        Font base = FontSupport.getBaseFont();
        return base.deriveFont(Font.PLAIN, Math.max(8f, FontSupport.getBaseSize() - 1f));
    }

    /** The index of the entry's dataset and range axis. */
    public static int datasetIndex(CompanyFinancialsEntryType type) {
        return EntryStyles.getAxisIndex(type);
    }

    /** The colour of the entry's line and tick labels. */
    public static Color color(CompanyFinancialsEntryType type) {
        return EntryStyles.getColor(type);
    }

    /**
     * The format of the tick labels of an entry whose values reach max: per-share figures keep two
     * decimals, large totals none.
     */
    public static NumberFormat valueFormat(CompanyFinancialsEntryType type, double max) {
        if (type == CompanyFinancialsEntryType.EPS || type == CompanyFinancialsEntryType.DIVIDEND || max < 10) {
            return new DecimalFormat("#,##0.00");
        }
        if (max < 1000) {
            return new DecimalFormat("#,##0.0");
        }
        return new DecimalFormat("#,##0");
    }
}
