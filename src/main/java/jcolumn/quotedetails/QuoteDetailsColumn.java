package jcolumn.quotedetails;

import trader.common.tag.Tag;

/**
 * A column that may be placed in a quote details section; its tag names it in the section
 * editor.
 */
public interface QuoteDetailsColumn {

    Tag getTag();
}
