package feature.slb;

import feature.market.MarketSizeDisplay;

/**
 * The size display of a securities-lending row. Besides the usual sizes it gives the auction
 * lend and borrow sizes as display text.
 */
public interface SlbSizeDisplay extends MarketSizeDisplay {

    /** The auction lend size as shown in the auction lend size column. */
    String getAuctionLendSize();

    /** The auction borrow size as shown in the auction borrow size column. */
    String getAuctionBorrowSize();
}
