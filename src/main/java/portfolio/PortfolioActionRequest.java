package portfolio;

import jalrotor.portfolio.SecTypeCategory;

/** Describes to the user what a close of positions will do, for the close dialog. */
public interface PortfolioActionRequest {

    /**
     * The text shown under the dialog's choices; percent is Integer.MAX_VALUE for an invalid
     * entry. Empty or null shows nothing.
     */
    String getDescription(int percent, SecTypeCategory type, ClosePositionSide side);
}
