package solleza;

import solleza.data.BaseSeries;

/**
 * The series slot of one query id in a chart session: the data the answers to that query fill.
 * A query that replaces another takes over the series of the replaced one.
 */
public class MissingContractDetailsColumn {

    private final String id;
    private volatile BaseSeries series;

    public MissingContractDetailsColumn(String id) {
        this.id = id;
    }

    /** The query id the slot belongs to. */
    public String getId() {
        return id;
    }

    /** The series of the query; null while none was set. */
    public BaseSeries getSeries() {
        return series;
    }

    /** The data of the slot: the series of the query; an empty series (BaseSeries.EMPTY) while none was set. */
    public BaseSeries getData() {
        BaseSeries data = series;
        return data != null ? data : BaseSeries.EMPTY;
    }

    public void setSeries(BaseSeries series) {
        this.series = series;
    }

    @Override
    public String toString() {
        return "series(" + id + ")";
    }
}
