package jalrotor.portfolio;

import portfolio.ClosePositionActionRequest;

/** A close started from the portfolio table that takes the order type chosen in the dialog. */
class PlainClosePositionRequest extends ClosePositionActionRequest {

    PlainClosePositionRequest(PortfolioTable table) {
        super(table, null);
    }
}
