package jcolumn.altavista;

import feature.altavista.AltavistaEquityFields;
import feature.altavista.AltavistaFields;

import trader.common.tag.Tag;

/**
 * A score column of the AT tick for equities: it reads its score from the equity fields of the row
 * and shows no score for rows whose fields are of another kind.
 */
public abstract class AltavistaETFEquityColumn extends AltavistaETFColumn {

    public AltavistaETFEquityColumn(int id, int uniqueId, Tag title, Tag metricTitle, Tag tooltip) {
        super(id, uniqueId, title, metricTitle, tooltip);
    }

    /** The score this column shows, read from the equity fields. */
    protected abstract AltavistaData scoreForEquity(AltavistaEquityFields fields);

    /** The equity score; fields of another kind carry none. */
    @Override
    protected AltavistaData scoreFor(AltavistaFields fields) {
        return fields instanceof AltavistaEquityFields ? scoreForEquity((AltavistaEquityFields) fields) : null;
    }
}
