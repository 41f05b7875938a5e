package jcolumn.quotedetails;

import trader.common.tag.Tag;

/**
 * A column that may be placed in a quote details section; its tag names it in the section
 * editor.
 */
public interface QuoteDetailsColumn {

    Tag getTag();

    /** Whether the column shows a value for the row: any row with a contract unless a column says otherwise. */
    default boolean isShownFor(jclient.ChildOrder row) {
        return row != null && !jclient.Contract2.isEmpty(row.getContract());
    }
}
