package feature.rss.newswire;

import feature.rss.RssSource;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import trader.common.tag.Tags;

/** The sentiment score of a story, with two decimals; empty for rows that are no story. */
public class SentimentScoreColumn implements IColumn<RssSource, CellContext<RssSource>> {

    @Override
    public String getHeaderText() {
        return Tags.NET_SENTIMENT_TITLE.text();
    }

    @Override
    public Object getCellValue(CellContext<RssSource> context, RssSource row) {
        if (row == null || row.isError() || row.isLoading() || row.isSeparator() || row.isGroupHeader() || row.isSummary()) {
            return "";
        }
        return String.format("%.2f", row.getScore());
    }
}
