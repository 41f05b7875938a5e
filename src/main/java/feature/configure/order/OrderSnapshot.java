package feature.configure.order;

/**
 * The values of the order defaults panel at one moment: what populate shows and what
 * writeDefaults stores. Empty values are null (range, limit, size, value, value limit), an empty
 * percent is the empty string and an empty quantity is 0.
 */
class OrderSnapshot {

    private final int quantity;
    private final Double range;
    private final String percent;
    private final Double limit;
    private final String currency;
    private final String size;
    private final String value;
    private final Double valueLimit;
    private final boolean flagged;
    private final int selectedDesks;
    private final String deskText;

    OrderSnapshot(int quantity, Double range, String percent, Double limit, String currency, String size, String value,
            Double valueLimit, boolean flagged) {
        this.quantity = quantity;
        this.range = range;
        this.percent = percent == null ? "" : percent;
        this.limit = limit;
        this.currency = currency;
        this.size = size;
        this.value = value;
        this.valueLimit = valueLimit;
        this.flagged = flagged;
        this.selectedDesks = 0;
        this.deskText = null;
    }

    /**
     * The snapshot of the desk routes blotter's limits, placed in the fields that show them: the
     * size limit in the size, the price limit in the limit, the tick limit in the range, the volume
     * limit in the quantity and the percent limit in the percent; the desk flags set the flag.
     */
    OrderSnapshot(double sizeLimit, Double valueLimit, String priceLimit, String tickLimit, String volumeLimit, String percentLimit,
            int selectedDesks, String deskText, int deskFlags) {
        this.quantity = (int) parseOr(volumeLimit, 0);
        this.range = isBlank(tickLimit) ? null : parseOr(tickLimit, 0);
        this.percent = percentLimit == null ? "" : percentLimit;
        this.limit = isBlank(priceLimit) ? null : parseOr(priceLimit, 0);
        this.currency = null;
        this.size = sizeLimit == Double.MAX_VALUE ? null : OrderDefaultsPanel2.formatNumber(sizeLimit);
        this.value = null;
        this.valueLimit = valueLimit;
        this.flagged = deskFlags != 0;
        this.selectedDesks = selectedDesks;
        this.deskText = deskText;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double parseOr(String text, double fallback) {
        try {
            return isBlank(text) ? fallback : Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The size as a limit; Double.MAX_VALUE when empty. */
    public double getSizeLimit() {
        return isBlank(size) ? Double.MAX_VALUE : parseOr(size, Double.MAX_VALUE);
    }

    /** The limit as text; empty when none. */
    public String getPriceLimit() {
        return limit == null ? "" : OrderDefaultsPanel2.formatNumber(limit);
    }

    /** The range as text; empty when none. */
    public String getTickLimit() {
        return range == null ? "" : OrderDefaultsPanel2.formatNumber(range);
    }

    /** The quantity as text; empty when 0. */
    public String getVolumeLimit() {
        return quantity == 0 ? "" : Integer.toString(quantity);
    }

    public String getPercentLimit() {
        return percent;
    }

    public int getSelectedDesks() {
        return selectedDesks;
    }

    public String getDeskText() {
        return deskText;
    }

    /**
     * The snapshot of a preset's stored whole numbers: a percent of 0, a limit or size of
     * Integer.MAX_VALUE or not above 0 are unset, and a non-zero flag is set.
     */
    OrderSnapshot(int quantity, Double range, int percent, int limit, String currency, int size, String value,
            Double valueLimit, int flag) {
        this(quantity, range, percent == 0 ? "" : Integer.toString(percent),
                limit <= 0 || limit == Integer.MAX_VALUE ? null : Double.valueOf(limit), currency,
                size <= 0 || size == Integer.MAX_VALUE ? null : Integer.toString(size), value, valueLimit, flag != 0);
    }

    public int getQuantity() {
        return quantity;
    }

    public Double getRange() {
        return range;
    }

    public String getPercent() {
        return percent;
    }

    public Double getLimit() {
        return limit;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }

    public Double getValueLimit() {
        return valueLimit;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
