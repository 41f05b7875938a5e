package feature.exchangegroup;

import java.util.List;

/**
 * Reads the product groups out of the text the server sends for them.
 */
public interface SummaryModel {

    /** The groups the text describes. */
    List<PositionEntry> load(String text);
}
