package cybezo.historical.chart;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * What a fundamentals history chart shows: the stock price, a company financial, or the analyst
 * rating distribution, which is drawn as one series per rating.
 */
public enum HistoricalChartEntryType {
    /** No entry; used for axes without a series. */
    NULL(null),
    STOCK_PRICE(Tags.PRICE),
    /** Earnings per share. */
    EPS(Tags.EARNINGS),
    DIVIDEND(Tags.DIVIDEND),
    REVENUE(new Tag("Revenue")),
    RATING_BUY(Tags.BUY),
    RATING_OUTPERFORM(Tags.OUTPERFORM),
    RATING_HOLD(Tags.HOLD),
    RATING_UNDERPERFORM(Tags.UNDERPERFORM),
    RATING_SELL(Tags.SELL),
    /** The count of analysts per rating, shown as the five rating series. */
    RATING_DISTRIBUTION(Tags.AVERAGE_RATING);

    private final Tag tag;

    HistoricalChartEntryType(Tag tag) {
        this.tag = tag;
    }

    /** The label of the entry in the chart and its tooltip. */
    public Tag chartTag() {
        return tag;
    }

    /** The series an entry is drawn as, or null when it is drawn as itself. */
    public List<HistoricalChartEntryType> chartSubTypes() {
        return this == RATING_DISTRIBUTION
                ? Collections.unmodifiableList(Arrays.asList(RATING_BUY, RATING_OUTPERFORM, RATING_HOLD, RATING_UNDERPERFORM, RATING_SELL))
                : null;
    }
}
