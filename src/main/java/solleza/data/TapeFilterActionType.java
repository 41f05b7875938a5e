/*
 * Tape filter actions, each with its title tag. priceHistoryTitle returns that same tag for every
 * action except jumping to a date and time, which gets a price history tag of its own.
 */
package solleza.data;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum TapeFilterActionType {
    FILTER_BY_PRICE(Tags.FILTER_BY_PRICE),
    FILTER_ANY_LAST_SIZE(Tags.FILTER_ANY_LAST_SIZE),
    FILTER_ONLY_BLOCKS(Tags.FILTER_ONLY_BLOCKS),
    FILTER_EXCLUDE_BLOCKS(Tags.FILTER_EXCLUDE_BLOCKS),
    SET_BLOCK_SIZE(Tags.SET_BLOCK_SIZE),
    JUMP_TO_SPECIFIC_DATE_TIME(Tags.JUMP_TO_SPECIFIC_DATE_TIME),
    ;
    private final Tag m_title;
    
    public Tag title() {
        return m_title;
    }
    public Tag priceHistoryTitle() {
        return (this == JUMP_TO_SPECIFIC_DATE_TIME) ? Tags.JUMP_TO_PRICE_HISTORY_DATE_TIME : title();
    }

    private TapeFilterActionType(Tag title) {
        m_title = title;
    }
}
