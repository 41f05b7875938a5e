package feature.market;

/**
 * The size display of a securities-lending market view: besides the usual sizes it tracks how
 * the auction lend and borrow sizes moved.
 */
public interface MarketSizeDisplay extends ISizeDisplay {

    UpdateType getAuctionLendUpdateType();

    UpdateType getAuctionBorrowUpdateType();
}
