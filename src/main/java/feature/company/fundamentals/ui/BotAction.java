package feature.company.fundamentals.ui;

import cybezo.financials.CompanyFinancialsEntryType;
import cybezo.financials.FinancialsData;
import cybezo.financials.FinancialsValue;

import feature.font.FontSupport;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import ji18n.Language;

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

    /**
     * The format of the price axis whose prices reach max: the contract's own price format, or,
     * from 1000 up, whole numbers.
     */
    public static NumberFormat priceFormat(NumberFormat contractFormat, double max) {
        return max < 1000 ? contractFormat : new DecimalFormat("#,##0");
    }

    /** The name of the entry's series. */
    public static String title(CompanyFinancialsEntryType type) {
        switch (type) {
            case STOCK_PRICE:
                return Language.translate("Price");
            case EPS:
                return Language.translate("EPS");
            case DIVIDEND:
                return Language.translate("Dividend");
            case REVENUE:
                return Language.translate("Revenue");
            default:
                return "";
        }
    }

    /**
     * The figure as the tooltip shows it: the amount in the entry's format, followed by its
     * currency, or by the currency the data records for it when the figure gives none.
     */
    public static String format(FinancialsData data, FinancialsValue value) {
        double amount = value.amount().doubleValue();
        if (Double.isNaN(amount)) {
            return "";
        }
        String text = valueFormat(value.entryType(), Math.abs(amount)).format(amount);
        String currency = value.currency();
        if (currency.isEmpty() && data != null) {
            currency = data.currency(value.period(), value.entryType());
        }
        return currency == null || currency.isEmpty() ? text : text + " " + currency;
    }
}
