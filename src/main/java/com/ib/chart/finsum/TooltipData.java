package com.ib.chart.finsum;

/**
 * What the financials chart shows for the hovered time: the price, revenue, dividend and EPS texts
 * of the period, the split text (null without a split) and the date the values belong to (null
 * when it is the hovered time itself).
 */
final class TooltipData {

    private final long time;
    private final String price;
    private final String revenue;
    private final String dividend;
    private final String eps;
    private final String split;
    private final String correspondingDate;

    TooltipData(long time, String price, String revenue, String dividend, String eps, String split,
            String correspondingDate) {
        this.time = time;
        this.price = price;
        this.revenue = revenue;
        this.dividend = dividend;
        this.eps = eps;
        this.split = split;
        this.correspondingDate = correspondingDate;
    }

    /** The hovered time in epoch millis. */
    long getTime() {
        return time;
    }

    String getPrice() {
        return price;
    }

    String getRevenue() {
        return revenue;
    }

    String getDividend() {
        return dividend;
    }

    String getEps() {
        return eps;
    }

    /** The split text, or null when there was no split. */
    String getSplit() {
        return split;
    }

    /** The date the values belong to, or null. */
    String getCorrespondingDate() {
        return correspondingDate;
    }

    @Override
    public String toString() {
        return "TooltipData[" + time + " price=" + price + " revenue=" + revenue + " dividend=" + dividend + " eps=" + eps
                + (split != null ? " split=" + split : "") + (correspondingDate != null ? " date=" + correspondingDate : "") + "]";
    }
}
