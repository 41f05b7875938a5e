package jalrotor.portfolio;

import portfolio.ClosePositionActionRequest;

/** A close started from the portfolio table with the account's default closing order type. */
class ClosePositionRequest extends ClosePositionActionRequest {

    ClosePositionRequest(PortfolioTable table, syvivio.OrderType orderType) {
        super(table, orderType);
    }
}
