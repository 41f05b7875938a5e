package portfolio;

import jclient.TableRow;

/** A section of a portfolio page's rows, e.g. its positions or its cash balances. */
public interface PortfolioSection {

    /** Whether the row belongs to the section. */
    boolean contains(TableRow row);
}
