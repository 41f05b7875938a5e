package feature.quotedetails.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * Kinds of quote details tiles, each with the scanner column ids its data is fetched from.
 */
public enum QuoteDetailsTileType {
    QUOTE(28, 29, 38),
    CHART(),
    PERFORMANCE(400, 440),
    COLUMNS_WITH_TOOLTIPS(28, 29, 38, 400, 440);

    private final List<Integer> columnIds;

    QuoteDetailsTileType(int... ids) {
        List<Integer> list = new ArrayList<>(ids.length);
        for (int id : ids) {
            list.add(id);
        }
        this.columnIds = Collections.unmodifiableList(list);
    }

    /**
     * Column ids requested for the contract; an invalid contract requests nothing.
     */
    public List<Integer> columns(Contract2 contract) {
        return Contract2.isInvalid(contract) ? Collections.<Integer>emptyList() : columnIds;
    }
}
