package feature.blotter.trades;

import java.text.DecimalFormat;

import trader.common.tag.Tags;

/**
 * The totals a trades summary shows, in the order of its columns: the label and tooltip of each
 * and how its value is read from the summary model. A value that is not known reads as null.
 */
public enum BlotterTradesSummary$TotalFields {
    TOTAL_SHARES(Tags.DEFAULT_SHARES_TITLE, Tags.TOTAL_QUANTITY, true) {
        @Override
        String getValue(SummaryModel model) {
            return model.getCount() == 0 ? null : quantityFormat().format(model.getTotalShares());
        }
    },
    AVERAGE_PRICE(Tags.AVG_PRICE, Tags.AVG_PRICE_TOOLTIP, true) {
        @Override
        String getValue(SummaryModel model) {
            return amount(model.getAveragePrice(), priceFormat());
        }
    },
    COMMISSION(Tags.COMMISSION, Tags.COMMISSION_TOOLTIP, true) {
        @Override
        String getValue(SummaryModel model) {
            return amount(model.getCommissions(), cashFormat());
        }
    },
    NET_AMOUNT(Tags.NET_AMOUNT, Tags.NET_AMOUNT, true) {
        @Override
        String getValue(SummaryModel model) {
            return amount(model.getNetSettlement(), cashFormat());
        }
    };

    private final Tags tag;
    private final Tags tooltip;
    private final boolean allowed;

    BlotterTradesSummary$TotalFields(Tags tag, Tags tooltip, boolean allowed) {
        this.tag = tag;
        this.tooltip = tooltip;
        this.allowed = allowed;
    }

    /** The value as shown, or null when the model does not know it. */
    abstract String getValue(SummaryModel model);

    public Tags tag() {
        return tag;
    }

    public Tags tooltip() {
        return tooltip;
    }

    /** Whether the summary shows this total. */
    public boolean isAllowed() {
        return allowed;
    }

    private static String amount(double value, DecimalFormat format) {
        return value == Double.MAX_VALUE || Double.isNaN(value) ? null : format.format(value);
    }

    private static DecimalFormat quantityFormat() {
        return new DecimalFormat("#,##0.####");
    }

    private static DecimalFormat priceFormat() {
        return new DecimalFormat("#,##0.00####");
    }

    private static DecimalFormat cashFormat() {
        return new DecimalFormat("#,##0.00");
    }
}
