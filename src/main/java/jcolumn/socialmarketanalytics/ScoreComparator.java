/*
 * Scores come from scoreOf, which asks the column for the row's social metrics and then their
 * primary value; compare checks both scores with StringUtils.isValid before any numeric
 * comparison, so Double.compare only ever sees two valid scores.
 */
package jcolumn.socialmarketanalytics;

import feature.socialmarketanalytics.SocialMetrics;

import java.util.Comparator;

import jclient.OrderRow;

import jutils.StringUtils;

/**
 * Orders rows by the column's primary social score, lowest first; rows without a valid score
 * come last.
 */
class ScoreComparator implements Comparator<OrderRow> {

    private final SocialMarketAnalyticsColumn column;

    ScoreComparator(final SocialMarketAnalyticsColumn column) {
        this.column = column;
    }

    @Override
    public int compare(final OrderRow first, final OrderRow second) {
        final double a = scoreOf(first);
        final double b = scoreOf(second);
        final boolean validA = StringUtils.isValid(a);
        final boolean validB = StringUtils.isValid(b);
        if (!validA || !validB) {
            // Two invalid scores tie at 0; with exactly one invalid, the valid row sorts first, so
            // a valid first row gives -1.
            return validA == validB ? 0 : (validA ? -1 : 1);
        }
        return Double.compare(a, b);
    }

    private double scoreOf(final OrderRow row) {
        final SocialMetrics metrics = row == null ? null : column.getSocialMetrics(row);
        return metrics == null ? Double.NaN : column.getPrimaryValue(metrics);
    }
}
