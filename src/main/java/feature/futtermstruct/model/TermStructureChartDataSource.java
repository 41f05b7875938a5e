package feature.futtermstruct.model;

import feature.futtermstruct.chart.PromoAction;

import ia.dependency.QuerySource;
import ia.termstruct.SeriesBase;

import java.util.Map;

import jclient.Contract2;

import solleza.data.PricePoint;

/**
 * The data source of a futures term structure chart: the underlying and the contracts of the
 * structure (as {@link TermStructureDataSource}), and the feed that answers the historical prices
 * of the structure's contracts on a date.
 */
public class TermStructureChartDataSource extends TermStructureDataSource {

    private final QuerySource<PromoAction, Map<Contract2, PricePoint>> feed;

    public TermStructureChartDataSource(SeriesBase.Context context, QuerySource<PromoAction, Map<Contract2, PricePoint>> feed) {
        super(context);
        this.feed = feed;
    }

    /** Answers the prices of contracts on a date. */
    public QuerySource<PromoAction, Map<Contract2, PricePoint>> getFeed() {
        return feed;
    }
}
