package feature.swift.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rows of the relative price list, in display order. */
public class SwiftPriceRows {
    private final List<SwiftPriceRow> rows = new ArrayList<>();

    public void add(SwiftPriceRow row) {
        rows.add(row);
    }

    public List<SwiftPriceRow> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public int size() {
        return rows.size();
    }
}
